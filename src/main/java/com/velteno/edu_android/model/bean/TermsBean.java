/*
 * Holds a single text field, user_terms_body, with a getter, a setter and a toString that prints
 * it.
 */
package com.velteno.edu_android.model.bean;

public class TermsBean {

    private String user_terms_body;

    public String getUser_terms_body() {
        return user_terms_body;
    }

    public void setUser_terms_body(String user_terms_body) {
        this.user_terms_body = user_terms_body;
    }

    @Override
    public String toString() {
        return "TermsBean{" +
                "user_terms_body='" + user_terms_body + '\'' +
                '}';
    }
}
