/*
 * Holds one review's content, rating, author User and creation time exactly as given, with no
 * parsing. toString prints each field and prints the user through its own toString.
 */
package com.velteno.edu_android.model.bean;

/**
 * 每个评价
 */
public class DetailAppraiseBean {

    private String content;
    /**
     * Kept as text, so any numeric use requires the caller to parse it.
     */
    private String rating;
    private User user;
    private String createdTime;

    public void setContent(String content) {
        this.content = content;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getContent() {
        return content;
    }

    public String getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    @Override
    public String toString() {
        return "DetailAppraiseBean{" +
                "content='" + content + '\'' +
                ", rating='" + rating + '\'' +
                ", user=" + user +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }
}
