/*
 * Three levels of home categories: a top category holds second-level ChildrenBeanXX items, and
 * each of those holds third-level ChildrenBeanX items. Only the two nested levels implement
 * Serializable, so a second-level item and its children can go into an Intent as one extra, while
 * the top level cannot.
 */
package com.velteno.edu_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：首页的课程分类
 */
public class CategoriesBean {

    private String id;
    private String name;
    private List<ChildrenBeanXX> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBeanXX> getChildren() {
        return children;
    }

    /**
     * 二级分类，通过广播传递
     */
    public static class ChildrenBeanXX implements Serializable {

        private String id;
        private String name;
        private List<ChildrenBeanX> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * 三级分类
         */
        public static class ChildrenBeanX implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * This is the only setter in the whole tree, so a third-level name is the one value
             * that can be changed in place after loading.
             */
            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
