/*
 * Holds the tip scenes of a playback auth answer as bean-style getters and setters, with only the
 * preview-end scene kept here. A Scene is a list of components, each with a code, display text, a
 * tip, a selected value and an action whose url is where the component leads. Nothing here checks
 * or defaults a field, so getters return null, or 0 for selected, when the answer leaves a value
 * out.
 */
package com.cyvenor.tv.loft.vod.data.model.auth;

import java.util.List;

/**
 * Tip scenes of an auth answer; preview_end is shown when a preview ends.
 */
public class AuthInfo {
    /**
     * Null when the answer carries no preview-end scene, so callers must check it before reading
     * its components.
     */
    private Scene preview_end;

    public Scene getPreview_end() {
        return preview_end;
    }

    public void setPreview_end(Scene preview_end) {
        this.preview_end = preview_end;
    }

    public static class Scene {
        private List<ComponentsBean> components;

        public List<ComponentsBean> getComponents() {
            return components;
        }

        public void setComponents(List<ComponentsBean> components) {
            this.components = components;
        }

        /**
         * One item of a scene, stored exactly as given.
         */
        public static class ComponentsBean {
            private String code;
            private String text;
            private String tips;
            /**
             * A plain int, so it reads 0 when the answer omits it.
             */
            private int selected;
            private ActionBean action;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public ActionBean getAction() {
                return action;
            }

            public void setAction(ActionBean action) {
                this.action = action;
            }
        }

        /**
         * Target of a component; its url may be null.
         */
        public static class ActionBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
