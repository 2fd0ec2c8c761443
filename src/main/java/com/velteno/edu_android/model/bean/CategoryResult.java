/*
 * Full category tree from a single response: a code plus first-level DataBean items, each holding
 * second-level ChildrenBeanX items, each holding third-level ChildrenBean items. Unlike
 * CategoriesBean, the second and third levels carry parentId. Only the third level is
 * Serializable, so only a ChildrenBean, or a serializable list of them, can be passed through an
 * Intent or Bundle.
 */
package com.velteno.edu_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：全部分类（一级、二级、三级）
 */
public class CategoryResult {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一级分类
     */
    public static class DataBean {

        private String id;
        private String name;
        private List<ChildrenBeanX> children;

        public String getId() {
            return id;
        }

        /**
         * id and name can be set, so a first-level entry can be built in code. The children of
         * such an entry stay null, because that field has no setter.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * 二级分类
         */
        public static class ChildrenBeanX {

            private String id;
            private String name;
            private String parentId;
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getParentId() {
                return parentId;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * 三级分类，通过Intent/Bundle传递
             */
            public static class ChildrenBean implements Serializable {

                private String id;
                private String name;
                private String parentId;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getParentId() {
                    return parentId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }
            }
        }
    }
}
