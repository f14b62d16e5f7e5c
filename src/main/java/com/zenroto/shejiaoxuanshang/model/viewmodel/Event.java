/*
 * Groups event types as static nested classes, each usable without an Event instance.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class Event {

    /**
     * 修改工会信息
     */
    public static class UnionInfoModifyEvent {
        private int mark;
        private String content;

        /**
         * Both values are fixed here; no setters exist, so each change needs a new event object.
         */
        public UnionInfoModifyEvent(int mark, String content) {
            this.mark = mark;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public int getMark() {
            return mark;
        }
    }



}
