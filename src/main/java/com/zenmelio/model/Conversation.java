/*
 * Defines the JSON-backed shapes for conversations and their messages, with Gson @SerializedName
 * mapping short keys such as "lU" or "cId" onto readable fields. A ConversationAPI holds the
 * conversation's metadata, the other party's Profile.Small and its list of Message objects. Each
 * Message carries an int Type taken from MessageType, and CafeOfferMessage adds a place name,
 * vicinity and coordinates to that. The classes only hold state; apart from Section() every
 * accessor reads or writes one field directly.
 */
package com.zenmelio.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Conversation
{
    /**
     * Codes stored in Message.Type, spaced by tens; setType accepts any int, so nothing here holds
     * a message to this set.
     */
    public static final class MessageType { public static final int All = 0, Mail = 10, Chat = 20, Comments = 30, Ranking = 40, NewVisit = 50, CafeOffer = 60; }

    public static class ConversationAPI
    {
        private String ID;
        /**
         * Starts as an empty string rather than null, and stays that way when Gson builds the
         * object through the implicit no-arg constructor and the "pr" key is absent.
         */
        @SerializedName("pr")
        private String Preview = "";
        @SerializedName("c")
        private Date Created;
        @SerializedName("lU")
        private Date LastUpdated;
        @SerializedName("s")
        private String Section;

        @SerializedName("p")
        private Profile.Small Profile;
        @SerializedName("uM")
        private boolean UnreadMessages;
        /**
         * Initialised to an empty list so a conversation without an "m" key still yields a list
         * that callers can iterate or add to.
         */
        @SerializedName("m")
        private List<Message> Messages = new ArrayList<>();
        @SerializedName("cR")
        private boolean UserCanRead;
        @SerializedName("cos")
        private boolean CafeOfferShown;

        public String ID() { return ID; }
        public void setID(String iD) { ID = iD; }

        public String Preview() { return Preview; }
        public void setPreview(String preview) { Preview = preview; }

        public Date LastUpdated() { return LastUpdated; }
        public void setLastUpdated(Date lastUpdated) { LastUpdated = lastUpdated; }

        public Date Created() { return Created; }
        public void setCreated(Date created) { Created = created; }

        /**
         * Computed from Created with the pattern "d", the day of the month without a leading zero,
         * so a conversation created on the 7th returns "7" and one on the 23rd returns "23"; the
         * stored Section field is not read here.
         */
        public String Section() { return new SimpleDateFormat("d", Locale.US).format(Created); }
        public void setSection(String section) { Section = section; }

        public Profile.Small Profile() { return Profile; }
        public void setProfile(Profile.Small profile) { Profile = profile; }

        public boolean isUnreadMessages() { return UnreadMessages; }
        public void setUnreadMessages(boolean unreadMessages) { UnreadMessages = unreadMessages; }

        public List<Message> Messages() { return Messages; }
        public void setMessages(List<Message> messages) { Messages = messages; }

        public boolean isUserCanRead() { return UserCanRead; }
        public void setUserCanRead(boolean userCanRead) { UserCanRead = userCanRead; }

        public boolean isCafeOfferShown() { return CafeOfferShown; }
        public void setCafeOfferShown(boolean cafeOfferShown) { CafeOfferShown = cafeOfferShown; }
    }

    public static class Message
    {
                private String                ID;
        @SerializedName("cId")  private String               ConversationID;
        @SerializedName("pId")  private String               ProfileId;
        @SerializedName("mC")   private Date                 Created;

        @SerializedName("t")    private String               Text;
        @SerializedName("ty")   private int                  Type;   //Conversation.MessageType

        /**
         * Marked transient, so Gson neither writes these two fields to JSON nor fills them from
         * it; they keep only values set in code.
         */
        transient               private String               MsgId;
        transient               private boolean              IsSuccesfull;

        public String ID() { return ID; }
        public void setID(String iD) { ID = iD; }

        public String ConversationID() { return ConversationID; }
        public void setConversationID(String conversationID) { ConversationID = conversationID; }

        public String ProfileId() { return ProfileId; }
        public void setProfileId(String profileId) { ProfileId = profileId; }

        public Date Created() { return Created; }
        public void setCreated(Date created) { Created = created; }

        public String Text() { return Text; }
        public void setText(String text) { Text = text; }

        public int Type() { return Type; }
        public void setType(int type) { Type = type; }

        public String MsgId() { return MsgId; }
        public void setMsgId(String msgId) { MsgId = msgId; }

        public boolean isIsSuccesfull() { return IsSuccesfull; }
        public void setIsSuccesfull(boolean isSuccesfull) { IsSuccesfull = isSuccesfull; }

        @Override
        public String toString() { return Text; }
    }

    /**
     * Gson fills these extra keys only when the target type is CafeOfferMessage itself; it does
     * not choose this subclass from the Type value on its own.
     */
    public static class CafeOfferMessage extends Message
    {
        @SerializedName("cN") private String  CafeName;          public String  CafeName()                       { return CafeName; }           public void setCafeName(String cafeName) { CafeName = cafeName; }
        @SerializedName("cV") private String  CafeVicinity;      public String  CafeVicinity()                   { return CafeVicinity; }       public void setCafeVicinity(String cafeVicinity) { CafeVicinity = cafeVicinity; }
        @SerializedName("lat") private double Latitude;          public double  Latitude()                       { return Latitude; }           public void setLatitude(double latitude) { Latitude = latitude; }
        @SerializedName("lng") private double Longitude;         public double  Longitude()                      { return Longitude; }          public void setLongitude(double longitude) { Longitude = longitude; }
    }
}
