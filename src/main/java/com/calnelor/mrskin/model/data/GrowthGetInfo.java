/*
 * Holds a current level, growth value and level-up figure as strings, plus a list of LevelListBean
 * entries that each pair a level with its value. Access is plain getters and setters with no
 * parsing, and toString nests each entry's own toString inside the list output.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 用户成长值详情信息
 */
public class GrowthGetInfo {

    private String now_level;
    private String now_growth_value;
    private String level_up;
    /**
     * Null until set rather than an empty list, so callers iterating it must check for null first.
     */
    private List<LevelListBean> level_list;

    @Override
    public String toString() {
        // The list prints through List.toString, e.g. level_list=[LevelListBean{level='1',
        // level_value='100'}], or level_list=null when unset.
        return "GrowthGetInfo{" +
                "now_level='" + now_level + '\'' +
                ", now_growth_value='" + now_growth_value + '\'' +
                ", level_up='" + level_up + '\'' +
                ", level_list=" + level_list +
                '}';
    }

    public String getNow_level() {
        return now_level;
    }

    public void setNow_level(String now_level) {
        this.now_level = now_level;
    }

    public String getNow_growth_value() {
        return now_growth_value;
    }

    public void setNow_growth_value(String now_growth_value) {
        this.now_growth_value = now_growth_value;
    }

    public String getLevel_up() {
        return level_up;
    }

    public void setLevel_up(String level_up) {
        this.level_up = level_up;
    }

    public List<LevelListBean> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<LevelListBean> level_list) {
        this.level_list = level_list;
    }

    /**
     * Static nested class, so entries can be created without an enclosing GrowthGetInfo; both
     * fields are strings that start null.
     */
    public static class LevelListBean {

        private String level;
        private String level_value;

        @Override
        public String toString() {
            return "LevelListBean{" +
                    "level='" + level + '\'' +
                    ", level_value='" + level_value + '\'' +
                    '}';
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_value() {
            return level_value;
        }

        public void setLevel_value(String level_value) {
            this.level_value = level_value;
        }
    }
}
