/*
 * Two-level tree of material-library directories: each top entry carries an id, a name and a list
 * of ChildrenBean, and both levels hold their own check flag. Nothing here links a parent's flag
 * to its children's, so any cascade of selection must be done by the caller.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

/**
 * 素材库目录; check 是本地的选中状态
 */
public class DatabaseClassResponse {
    private int id;
    private String name;
    private boolean check;
    /**
     * Null until set, or until mapped from a reply that has the children key.
     */
    private List<ChildrenBean> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * One child directory; pId and open can be set but have no getters, so they are write-only
     * here.
     */
    public static class ChildrenBean {
        private int id;
        private int pId;
        private String name;
        private boolean open;
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
