/*
 * Holds the feedback category tree: a list of top-level categories, each with a name, an id and
 * its own list of question entries. The two nested beans are Parcelable, so a category and its
 * questions can be passed between Android components; the outer holder is not. Each bean rebuilds
 * itself from a Parcel by reading fields in exactly the order writeToParcel wrote them.
 */
package com.cyvenor.tv.ott.feedback.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OttFeedbackInfo {

    /**
     * Top-level categories; null until set, and the getter hands back the same list instance
     * without copying.
     */
    private ArrayList<FeedBackAllListBean> feedBackAllList;

    public ArrayList<FeedBackAllListBean> getFeedBackAllList() {
        return feedBackAllList;
    }

    public void setFeedBackAllList(ArrayList<FeedBackAllListBean> feedBackAllList) {
        this.feedBackAllList = feedBackAllList;
    }

    public static class FeedBackAllListBean implements Parcelable {

        private String typeName;
        private String feedBackId;
        private List<FeedBackListBean> feedBackList;

        public FeedBackAllListBean() {
        }

        /**
         * Reads typeName, feedBackId, then the question list, matching writeToParcel; changing the
         * order in one place but not the other scrambles fields on the receiving side.
         */
        protected FeedBackAllListBean(Parcel in) {
            typeName = in.readString();
            feedBackId = in.readString();
            feedBackList = in.createTypedArrayList(FeedBackListBean.CREATOR);
        }

        /**
         * Used by Android and by createTypedArrayList to rebuild beans from a Parcel and to
         * allocate typed arrays.
         */
        public static final Creator<FeedBackAllListBean> CREATOR = new Creator<FeedBackAllListBean>() {
            @Override
            public FeedBackAllListBean createFromParcel(Parcel in) {
                return new FeedBackAllListBean(in);
            }

            @Override
            public FeedBackAllListBean[] newArray(int size) {
                return new FeedBackAllListBean[size];
            }
        };

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getFeedBackId() {
            return feedBackId;
        }

        public void setFeedBackId(String feedBackId) {
            this.feedBackId = feedBackId;
        }

        public List<FeedBackListBean> getFeedBackList() {
            return feedBackList;
        }

        public void setFeedBackList(List<FeedBackListBean> feedBackList) {
            this.feedBackList = feedBackList;
        }

        /**
         * Returns 0 because neither bean holds file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(typeName);
            dest.writeString(feedBackId);
            // writeTypedList records a null list as a marker, so createTypedArrayList reads it
            // back as null rather than as an empty list.
            dest.writeTypedList(feedBackList);
        }

        /**
         * A single question inside a category; its feedBackId becomes the subId when questions are
         * converted for the jump page.
         */
        public static class FeedBackListBean implements Parcelable {

            public static final Creator<FeedBackListBean> CREATOR = new Creator<FeedBackListBean>() {
                @Override
                public FeedBackListBean createFromParcel(Parcel in) {
                    return new FeedBackListBean(in);
                }

                @Override
                public FeedBackListBean[] newArray(int size) {
                    return new FeedBackListBean[size];
                }
            };
            private String feedBackId;
            private String questionName;

            public FeedBackListBean() {
            }

            /**
             * Reads feedBackId then questionName, the same order writeToParcel uses.
             */
            protected FeedBackListBean(Parcel in) {
                feedBackId = in.readString();
                questionName = in.readString();
            }

            public String getFeedBackId() {
                return feedBackId;
            }

            public void setFeedBackId(String feedBackId) {
                this.feedBackId = feedBackId;
            }

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(feedBackId);
                dest.writeString(questionName);
            }
        }
    }
}
