/*
 * Counselor binding data for a user: bind time, service days, bind state, popup and broker flags,
 * and a list of AdvisersBean. Each adviser carries contact fields, scores, photos, comments and
 * honor images in the nested beans declared here, none of which hold logic.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class CounselorBean implements Serializable {
    public String BindTime;
    public List<AdvisersBean> Advisers;

    public int ServiceDays;

    public boolean IsBind;

    public boolean ShowAdviserWechatPopup = false;

    public boolean IsOfflineBrokerUser = false; // 默认false是，用户是普通用户

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing CounselorBean and
     * is created through one, for example bean.new AdvisersBean(). CommentsBean and HonorImgsBean
     * are declared the same way.
     */
    public class AdvisersBean implements Serializable {
        public String No;

        public String Name;

        public boolean Sex;

        public String ChartUrl;

        public String Tel;

        public String QQ;

        public float ProfessionalScore;

        public String ViewUrl;

        public List<CommentsBean> Comments;

        public int TotalCount;

        public float ResponseSpeedScore;

        public boolean IsOnline;

        public String Tag;

        public String VoiceUrl;

        public List<String> PhotoImgs;

        public String QrCodeUrl;

        public float ServiceAttitudeScore;

        public float SynthesizeScore;

        public List<HonorImgsBean> HonorImgs;

        public String Wechat;

        public String ServiceIdea;

        public String WeiXin;

        public String InviterLoginName;
    }

    public class CommentsBean implements Serializable {
        public String UserName;

        public String CreateDate;

        public String Avatar;

        public String Comment;

    }

    public class HonorImgsBean implements Serializable {
        public String Name;

        public String Img;
    }

}
