/*
 * Gson fills these private fields by name through reflection, so renaming a field changes the JSON
 * key it reads, and a missing key leaves null or 0. Gson returns null for empty input and throws
 * JsonSyntaxException for malformed JSON.
 */
package com.cydelix.tangnetwork.http.resp;

import com.google.gson.Gson;

import java.util.List;

/**
 * The conferences booked in a box's meeting room: {"status": 0, "result": {...}}.
 */
public class RespBoxConferences {
    private int status;
    private ResultBean result;

    public static RespBoxConferences parseJsonString(String in) {
        return new Gson().fromJson(in, RespBoxConferences.class);
    }

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String boxId;
        private String conferenceRoomName;
        /**
         * Null when the result has no conference array, rather than an empty list.
         */
        private List<ConferenceBean> conference;

        public String getBoxId() {
            return boxId;
        }

        public String getConferenceRoomName() {
            return conferenceRoomName;
        }

        public List<ConferenceBean> getConference() {
            return conference;
        }

        public static class ConferenceBean {
            private String conferenceId;
            private String conferenceTitle;
            /**
             * The start and end times stay as the server's text; nothing here parses them into
             * dates.
             */
            private String startTime;
            private String endTime;

            public String getConferenceId() {
                return conferenceId;
            }

            public String getConferenceTitle() {
                return conferenceTitle;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
