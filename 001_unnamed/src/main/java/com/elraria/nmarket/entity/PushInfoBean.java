/*
 * Holds a push response (code, server time and count) with a raw list of Data entries; Data sorts
 * entries aimed at users or areas ahead of the rest.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;
import java.util.List;

public final class PushInfoBean {
    public int code;
    public long serverTime;
    public int count;
    
    public List dataList;
    
    public static class Data implements Serializable, Comparable{
        private static final long serialVersionUID = 1L;
        
        public int id;
        public int displayType;
        public int contentType;
        public int appId;
        public String title;
        public String content;
        public String iconUrl;
        public int activeId;
        public int activeType;
        public long startTime;
        public long endTime;
        public boolean isForUser;
        public boolean isForArea;
        public boolean isAutoInstall;
        
        public int compareTo(Data another) {
            // Entries with isForUser or isForArea set sort first. Equal priority returns 0, so a
            // stable sort such as Collections.sort keeps their input order: [plain A,
            // user-targeted B, plain C] sorts to [B, A, C].
            boolean lhsP = this.isPriority();
            boolean rhsP = another.isPriority();
            if (lhsP != rhsP) {
                if (lhsP) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
        
        @Override
        public int compareTo(Object another) {
            // Bridge for the raw Comparable; an argument that is not a Data throws
            // ClassCastException.
            return compareTo((Data) another);
        }
        
        public boolean isPriority(){
            return isForUser || isForArea; 
        }
        
        public String toString() {
            // Joins id, displayType, contentType, appId and activeId with commas, for example 7,
            // 1, 2, 30, 4.
            StringBuilder builder = new StringBuilder();
            builder.append(id).append(", ")
                    .append(displayType).append(", ")
                    .append(contentType).append(", ")
                    .append(appId).append(", ")
                    .append(activeId);
            return builder.toString();
        }
    }
}
