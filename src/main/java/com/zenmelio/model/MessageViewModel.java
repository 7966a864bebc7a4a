package com.zenmelio.model;

import java.util.Date;

import com.zenmelio.view.IMessageItem;

public class MessageViewModel {

    /**
     * One chat message. TimeStamp is the client id of a message sent from this device, null for
     * messages from the server. Status: 0 pending, 1 sent, 2 error.
     */
    public static class MessageListItemViewModel implements IMessageItem
    {
        public boolean IsDate(){return false;}
        public boolean IsMessage(){return true;}
        public boolean IsOffer(){return false;}

        public String ProfileId;

        public String ConversationId;

        public Date Date;

        public String Text;

        public boolean SenderIsElite;

        public int Status;

        public String TimeStamp;
    }

    /**
     * A day header between messages.
     */
    public static class MessageListItemDateModel implements IMessageItem
    {
        public boolean IsDate(){return true;}
        public boolean IsMessage(){return false;}
        public boolean IsOffer(){return false;}

        public Date Date;
    }

    /**
     * A place offered in a conversation.
     */
    public static class OfferListItemModel implements IMessageItem
    {
        public boolean IsDate(){return false;}
        public boolean IsMessage(){return false;}
        public boolean IsOffer(){return true;}

        public String OfferName;

        public String OfferVicinity;

        public double Latitude;

        public double Longitude;
    }

    /**
     * One row of the conversations list.
     */
    public class ConversationListItemViewModel
    {
        public String ProfileId;

        public String PictureId;

        public boolean PictureNotOnAmazon;

        public String ConversationId;

        public Date Date;

        public String Name;

        public String Text;

        public boolean SenderIsElite;

        public boolean UnreadMessages;
    }
}
