/*
 * Models an organisation's statistics as a three-level tree. The organisation holds a list of
 * groups, and each group holds a name, a keys string and a list of items. Each item has a type
 * name, flag, value and click marker. Every level implements Serializable so the whole tree can go
 * into an Intent extra or Bundle. Each nested class must stay Serializable too, or writing the
 * object fails with NotSerializableException at run time.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

import java.io.Serializable;
import java.util.List;

/**
 * 企业的统计数据, 按分组 (DataBeanX) 列出各项 (DataBean)
 */
public class StatisticsFenResult implements Serializable {
    private int OrganizationID;
    private String OrganizationName;
    /**
     * When parsed by field name, as Gson does, this lowercase data must stay lowercase while the
     * other fields keep their capitals.
     */
    private List<DataBeanX> data;

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * One group: ClassName labels it, Keys is kept as a plain string, and data holds its items.
     */
    public static class DataBeanX implements Serializable {
        private String ClassName;
        private String Keys;
        /**
         * Same key name as the outer list but a different element type, so each level maps its own
         * data array.
         */
        private List<DataBean> data;

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getKeys() {
            return Keys;
        }

        public void setKeys(String Keys) {
            this.Keys = Keys;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One item in a group, with every value kept as received.
         */
        public static class DataBean implements Serializable {
            private String TypeName;
            private String Flag;
            /**
             * Value is a String, so numeric and text results share one field and nothing is parsed
             * here.
             */
            private String Value;
            /**
             * IsClick is an int rather than a boolean, so a missing key reads as 0.
             */
            private int IsClick;

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getFlag() {
                return Flag;
            }

            public void setFlag(String Flag) {
                this.Flag = Flag;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public int getIsClick() {
                return IsClick;
            }

            public void setIsClick(int IsClick) {
                this.IsClick = IsClick;
            }
        }
    }
}
