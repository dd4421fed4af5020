/*
 * Holds a response that carries a status code, a description and a list of question entries, each
 * with its own list of answer entries, giving a two-level tree of plain getter/setter beans. The
 * code and desc overrides read and write the fields inherited from BaseModel unchanged, while data
 * is declared here. No method checks or copies anything: every getter returns the stored
 * reference. A list taken from getData or getExamAnswers is therefore the same list the model
 * keeps, and changes made to it show up in the model.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考核问题列表
 */

public class ExamineListModel extends BaseModel implements Serializable {

    /**
     * Null until setData is called, and getData passes that null through rather than substituting
     * an empty list, so callers that iterate it must check first.
     */
    private List<DataBean> data;

    /**
     * Overridden only to read the inherited field directly; no logic is added here or in the other
     * code and desc overrides.
     */
    @Override
    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public Object getDesc() {
        return desc;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * One question entry; its numeric fields read as 0 and title and examAnswers as null until
     * set, since nothing here assigns them otherwise.
     */
    public static class DataBean {

        /**
         * Held as long, unlike the int id fields, so it can store values past the int range.
         */
        private long createTime;
        private int createUserId;
        private int examLibId;
        private int id;
        private int indexNo;
        private int score;
        private String title;
        private int type;
        /**
         * Answer entries for this question; each one points back through examQuestionId, which
         * nothing here checks against this bean's id.
         */
        private List<ExamAnswersBean> examAnswers;

        public long getCreateTime() {
            return createTime;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public List<ExamAnswersBean> getExamAnswers() {
            return examAnswers;
        }

        public int getExamLibId() {
            return examLibId;
        }

        public int getId() {
            return id;
        }

        public int getIndexNo() {
            return indexNo;
        }

        public int getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setExamAnswers(List<ExamAnswersBean> examAnswers) {
            this.examAnswers = examAnswers;
        }

        public void setExamLibId(int examLibId) {
            this.examLibId = examLibId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndexNo(int indexNo) {
            this.indexNo = indexNo;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Declared static, so an answer entry can be created without an enclosing question
         * instance.
         */
        public static class ExamAnswersBean {

            private String content;
            private long createTime;
            private int examQuestionId;
            private int id;
            private int indexNo;
            /**
             * Stored as a plain int with no range check, so any value set is kept as is.
             */
            private int result;

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getExamQuestionId() {
                return examQuestionId;
            }

            public int getId() {
                return id;
            }

            public int getIndexNo() {
                return indexNo;
            }

            public int getResult() {
                return result;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setExamQuestionId(int examQuestionId) {
                this.examQuestionId = examQuestionId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIndexNo(int indexNo) {
                this.indexNo = indexNo;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }
    }
}
