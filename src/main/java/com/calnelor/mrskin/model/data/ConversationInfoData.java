/*
 * Reply for a topic detail: a list of topic headers and a list of experiences. Both are read-only
 * and stay null unless parsing fills them.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 话题详情：话题信息和心得列表
 */
public class ConversationInfoData {
    private List<Conversation_Info> conversation_info;
    private List<YKExperience> experience;

    public List<Conversation_Info> getConversation_info() {
        return conversation_info;
    }

    public List<YKExperience> getExperience() {
        return experience;
    }

    /**
     * 话题信息
     */
    public static class Conversation_Info {
        private String title;
        private String introduction;
        /**
         * topic_num is kept as text, as in ConversationData.
         */
        private String topic_num;
        private SliderMonthlyImg picture;

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getTopic_num() {
            return topic_num;
        }

        public SliderMonthlyImg getPicture() {
            return picture;
        }
    }
}
