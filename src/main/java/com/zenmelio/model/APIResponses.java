/*
 * Holds the response models for the app's API calls as static nested classes of one holder. Every
 * nested type except AmazonUploadResponsInfo extends APIResponse, which carries two message
 * strings, a success flag and an error string, and writes them to an Android Parcel. Subclasses
 * with their own Parcel constructor call super(source) before reading their extra fields. Their
 * writeToParcel calls super before writing, so the base fields always lead the parcel and each
 * class reads back its fields in the order it wrote them. The remaining types carry their values
 * only through getters and setters.
 */
package com.zenmelio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIResponses {

    /**
     * Declares its own Success field, so Success() here overrides the base accessor and returns
     * this field rather than the base success flag that APIResponse parcels; setSuccess likewise
     * writes only this class's field.
     */
    public static class RecordTransactionFromGooglePlayStoreResponse extends APIResponse {
        /**
         * User identity sent back with the recorded transaction; null until setIdentity is called.
         */
        private Profile.User Identity;
        private boolean Success;

        public boolean Success() {
            return Success;
        }

        public void setSuccess(boolean value) {
            Success = value;
        }


        public Profile.User Identity() {
            return Identity;
        }

        public void setIdentity(Profile.User value) {
            Identity = value;
        }

    }

    public static class ProfileIdentityResponse extends APIResponse {
        private Profile.User Profile;

        public Profile.User Profile() {
            return Profile;
        }

        public void setProfile(Profile.User value) {
            Profile = value;
        }

    }

    public static class ProfileUserResponse extends APIResponse {
        private Profile.ProfileApi Profile;

        public Profile.ProfileApi Profile() {
            return Profile;
        }

        public void setProfile(Profile.ProfileApi value) {
            Profile = value;
        }

    }

    /**
     * One of the few types here that can be rebuilt from a Parcel. It has no no-arg constructor,
     * so new instances come only from a Parcel.
     */
    public static class RequestTokenResponse extends APIResponse {
        private String request_token;

        public String Request_token() {
            return request_token;
        }

        private String access_token;

        public void setRequest_token(String value) {
            request_token = value;
        }

        public String Access_token() {
            return access_token;
        }

        public void setAccess_token(String value) {
            access_token = value;
        }

        /**
         * The base fields are read first through super, then request_token before access_token,
         * matching writeToParcel; swapping either order would put each token's value into the
         * other field.
         */
        public RequestTokenResponse(Parcel source) {
            super(source);
            request_token = source.readString();
            access_token = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields must be written before the tokens because the Parcel constructor
            // reads them in that order.
            super.writeToParcel(dest, flags);
            dest.writeString(request_token);
            dest.writeString(access_token);
        }

    }

    public static class AvailabilityStatus extends APIResponse {

        private boolean IsAvailable;

        public boolean IsAvailable(){
            return IsAvailable;
        }

        public void setIsAvailable(boolean value){
            IsAvailable=value;
        }
    }

    public static class ReportProfileResponse extends APIResponse {
        private String ID;

        public String ID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

    }

    /**
     * ID and the WasFavorite flag are independent plain fields; the flag defaults to false until
     * setWasFavorite runs.
     */
    public static class ToggleFavoriteResponse extends APIResponse {

        private String ID;

        public String ID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

        private boolean WasFavorite;

        public boolean wasFavorite() {
            return WasFavorite;
        }

        public void setWasFavorite(boolean value) {
            WasFavorite = value;
        }

    }

    public static class IsFavoriteResponse extends APIResponse {
        private String ID;

        public String ID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }


        private boolean IsFavorite;

        public boolean isFavorite() {
            return IsFavorite;
        }

        public void setIsFavorite(boolean value) {
            IsFavorite = value;
        }


    }

    /**
     * Three independent strings, each null until its setter runs; none of them is parceled.
     */
    public static class SignatureResponse extends APIResponse{
        private String FileId;

        public String FileId() {
            return FileId;
        }

        public void setFileId(String value) {
            FileId = value;
        }

        private String Signature;

        public String Signature() {
            return Signature;
        }

        public void setSignature(String value) {
            Signature = value;
        }

        private String ProfileId;

        public String ProfileId() {
            return ProfileId;
        }

        public void setProfileId(String value) {
            ProfileId = value;
        }
    }

    /**
     * Adds nothing to APIResponse, so only the base message, success and error fields apply.
     */
    public static class ProfileAuthenticationPictureResponse extends APIResponse {
    }

    public static class PictureUploadResponse extends APIResponse {

        private String PictureID;

        public String PictureID() {
            return PictureID;
        }

        public void setPictureID(String value) {
            PictureID = value;
        }
    }

    public static class PictureDeletedResponse extends APIResponse {

        private String ConfirmMessage;

        public String ConfirmMessage() {
            return ConfirmMessage;
        }

        private boolean DeleteSuccess;

        public boolean isDeleteSuccess() {
            return DeleteSuccess;
        }
    }

    /**
     * Pictures has no initializer, so Pictures() returns null until setPictures is called;
     * HasAccessToPrivatePhotos defaults to false.
     */
    public static class PicturesResponse extends APIResponse {
        private List<Picture> Pictures;

        public List<Picture> Pictures() {
            return Pictures;
        }

        public void setPictures(List<Picture> value) {
            Pictures = value;
        }

        private boolean HasAccessToPrivatePhotos;

        public boolean hasAccessToPrivatePhotos() {
            return HasAccessToPrivatePhotos;
        }

        public void setHasAccessToPrivatePhotos(boolean value) {
            HasAccessToPrivatePhotos = value;
        }
    }

    public static class ToggleAccessToPrivatePhotosResponse extends APIResponse {

        private String ID;

        public String ID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

        private boolean HadAccess;

        public boolean hadAccess() {
            return HadAccess;
        }

        public void setHadAccess(boolean value) {
            HadAccess = value;
        }


    }

    /**
     * Holds RatingStatus and four int values, each with a plain getter and setter; the ints
     * default to 0 and none of these fields is parceled.
     */
    public static class RatingGiveScoreResponse extends APIResponse {
        private String ID;

        public String ID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

        private boolean RatingStatus;

        public boolean RatingStatus() {
            return RatingStatus;
        }

        public void setRatingStatus(boolean value) {
            RatingStatus = value;
        }

        private int RVI1P;

        public int RVI1P() {
            return RVI1P;
        }

        public void setRVI1P(int value) {
            RVI1P = value;
        }

        private int RVI2P;

        public int RVI2P() {
            return RVI2P;
        }

        public void setRVI2P(int value) {
            RVI2P = value;
        }

        private int RVI3P;

        public int RVI3P() {
            return RVI3P;
        }

        public void setRVI3P(int value) {
            RVI3P = value;
        }

        private int RVI4P;

        public int RVI4P() {
            return RVI4P;
        }

        public void setRVI4P(int value) {
            RVI4P = value;
        }



    }

    /**
     * Declaring only the Parcel constructor removes the default one, so instances of this class
     * come only from a Parcel.
     */
    public static class StreamListResponse extends APIResponse {

        private List<Stream.Small.Entry> StreamEntries;

        public List<Stream.Small.Entry> StreamEntries() {
            return StreamEntries;
        }

        public void setStreamEntries(List<Stream.Small.Entry> value) {
            StreamEntries = value;
        }


        public StreamListResponse(Parcel source) {
            super(source);
            // Parcel.readList adds into the list it is given, so a fresh list must exist before
            // the call. The entry class's loader lets the parcel recreate each element.
            StreamEntries = new ArrayList<>();
            source.readList(StreamEntries,Stream.Small.Entry.class.getClassLoader());
        }

        /**
         * Overrides the base writeToParcel; the list follows the base fields, which is the order
         * the constructor reads them back.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(StreamEntries);
        }
    }

    /**
     * Maps string keys to lists of small profiles. The constructor starts with an empty HashMap so
     * Profiles() is non-null until setProfiles replaces it.
     */
    public static class ProfileListResponse extends APIResponse {
        private Map<String, List<Profile.Small>> Profiles;

        public ProfileListResponse() {
            this.Profiles = new HashMap<>();
        }

        public Map<String, List<Profile.Small>> Profiles() {
            return Profiles;
        }

        public void setProfiles(Map<String, List<Profile.Small>> value) {
            Profiles = value;
        }

    }

    /**
     * Base for every response here; implements Parcelable over four fields: message, Message,
     * success and error.
     */
    public static class APIResponse implements Parcelable {

        private String Message;

        public String MessageApiResponse() {
            return Message;
        }

        public void setMessageApiResponse(String value) {
            Message = value;
        }

        /**
         * A separate field from Message above, since Java names are case-sensitive. Message()
         * returns this one, while MessageApiResponse() returns the capitalised one.
         */
        private String message;

        public String Message() {
            return message;
        }

        public void setMessage(String value) {
            message = value;
        }

        private boolean success;

        public boolean Success() {
            return success;
        }

        public void setSuccess(boolean value) {
            success = value;
        }

        private String error;

        public String Error() {
            return error;
        }

        public void setError(String value) {
            error = value;
        }



        public APIResponse() {
        }

        /**
         * The read order must match writeToParcel exactly: message, then Message, then success as
         * an int, then error. Subclasses read their own fields only after this returns.
         */
        public APIResponse(Parcel source) {
            message = source.readString();
            Message = source.readString();
            // Booleans travel as ints; 1 restores true and any other value false.
            success = source.readInt() == 1;
            error = source.readString();
        }

        /**
         * Both methods create base APIResponse objects, so a parcel read through this creator
         * yields only the four base fields.
         */
        public static final Parcelable.Creator<APIResponse> CREATOR = new Parcelable.Creator<APIResponse>() {
            public APIResponse[] newArray(int size) {
                return new APIResponse[size];
            }

            public APIResponse createFromParcel(Parcel source) {
                return new APIResponse(source);
            }
        };

        /**
         * Returns 0, meaning no file descriptors are written into the parcel.
         */
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
            dest.writeString(Message);
            // Writing 1 or 0 lets the constructor's == 1 test restore the flag.
            dest.writeInt(success ? 1 : 0);
            dest.writeString(error);
        }
    }

    /**
     * Succeded and ErrorId are separate from the base success and error fields. Setting one pair
     * leaves the other unchanged, and only the base pair is written by the inherited
     * writeToParcel.
     */
    public static class SignupResponse extends APIResponse{
        private String ID;

        public String ID(){
            return ID;
        }

        public void setID(String value){
            ID=value;
        }
        private String AccessToken;

        public String AccessToken(){
            return AccessToken;
        }

        public void setAccessToken(String value){
            AccessToken=value;
        }
        private boolean Succeded;
        public boolean isSucceded(){
            return Succeded;
        }

        public void setSucceded(boolean value){
            Succeded=value;
        }

        private int ErrorId;
        public int ErrorId(){
            return  ErrorId;
        }

        public void setErrorId(int value)
        {
            ErrorId=value;
        }


    }

    /**
     * Plain holder for upload details. It neither extends APIResponse nor implements Parcelable,
     * so it has no message, success or error fields. The two ints and three strings default to 0
     * and null.
     */
    public static class AmazonUploadResponsInfo {
        private String id;

        public String Id() {
            return id;
        }

        public void setId(String value) {
            id = value;
        }

        private int fileSize;

        public int FileSize() {
            return fileSize;
        }

        public void setFileSize(int value) {
            fileSize = value;
        }

        private int croppingTime;

        public int CroppingTime() {
            return croppingTime;
        }

        public void setCroppingTime(int value) {
            croppingTime = value;
        }

        private int uploadTime;

        public int UploadTime() {
            return uploadTime;
        }

        public void setUploadTime(int value) {
            uploadTime = value;
        }

        private String instanceId;

        public String InstanceId() {
            return instanceId;
        }

        public void setInstanceId(String value) {
            instanceId = value;
        }

        private String machineType;

        public String MachineType() {
            return machineType;
        }

        public void setMachineType(String value) {
            machineType = value;
        }

    }

    /**
     * Wraps the upload outcome: an exception flag, an int status, a confirmation message, an HTML
     * string and the nested details, which Data() returns as null until setData runs.
     */
    public static class AmazonUploadResponse extends APIResponse {

        private boolean exception;

        public boolean Exception() {
            return exception;
        }

        public void setException(boolean value) {
            exception = value;
        }

        private int status;

        public int Status() {
            return status;
        }

        public void setStatus(int value) {
            status = value;
        }

        private String confirmMessage;

        public String ConfirmMessage() {
            return confirmMessage;
        }

        public void setConfirmMessage(String value) {
            confirmMessage = value;
        }

        private String html;

        public String Html() {
            return html;
        }

        public void setHtml(String value) {
            html = value;
        }

        private AmazonUploadResponsInfo data;

        public AmazonUploadResponsInfo Data() {
            return data;
        }

        public void setData(AmazonUploadResponsInfo value) {
            data = value;
        }
    }

    /**
     * Adds nothing to APIResponse; only the inherited base fields are carried.
     */
    public static class BlinkSendMessage extends APIResponse {
    }

    public static class ProfilesResponse extends APIResponse {
        /**
         * The initializer runs in both constructors. In the Parcel one it runs right after
         * super(source) returns, so the list already exists and is empty when readList fills it.
         */
        private List<Profile.Small> Profiles = new ArrayList<>();

        public ProfilesResponse()
        {
        }

        public List<Profile.Small> Profiles() {
            return Profiles;
        }

        public void setProfiles(List<Profile.Small> value) {
            Profiles = value;
        }

        public ProfilesResponse(Parcel source) {
            super(source);
            // readList appends the parcelled profiles into the list created by the field
            // initializer, using the Profile.Small class loader to rebuild each element.
            source.readList(Profiles,Profile.Small.class.getClassLoader());
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(Profiles);
        }
    }

    public static class LocationUpdatedResponse extends APIResponse {
        private double Latitude;

        public double Latitude() {
            return Latitude;
        }

        public void setLatitude(double value) {
            Latitude = value;
        }

        private double Longitude;

        public double Longitude() {
            return Longitude;
        }

        public void setLongitude(double value) {
            Longitude = value;
        }


        public LocationUpdatedResponse() {
        }

        public LocationUpdatedResponse(Parcel source) {
            super(source);
            // Latitude is read before Longitude, matching the write order. Reversing one side
            // would silently swap the coordinates, since both are plain doubles.
            Latitude = source.readDouble();
            Longitude = source.readDouble();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeDouble(Latitude);
            dest.writeDouble(Longitude);
        }
    }

    public static class InviteSentMessage extends APIResponse{
    }

    /**
     * The constructor starts with an empty list so Profiles() is non-null for a new object;
     * IsAvailableForCoffee defaults to false.
     */
    public static class ProfilesForDatingSmallResponse extends APIResponse {

        private List<Profile.DateItemSmall> Profiles;

        public ProfilesForDatingSmallResponse() {
            Profiles = new ArrayList<>();
        }

        public List<Profile.DateItemSmall> Profiles() {
            return Profiles;
        }

        public void setProfiles(List<Profile.DateItemSmall> value) {
            Profiles = value;
        }


        private boolean IsAvailableForCoffee;

        public boolean IsAvailableForCoffee() {
            return IsAvailableForCoffee;
        }

        public void setIsAvailableForCoffee(boolean value) {
            IsAvailableForCoffee = value;
        }

    }

    public static class ApplicantsNewResponse extends APIResponse {

        /**
         * Initialized at declaration, so in the Parcel constructor the list exists and is empty by
         * the time readList runs after super(source).
         */
        private List<Profile.ApplicantSmall> Applicants = new ArrayList<>();

        public ApplicantsNewResponse() {
        }

        public List<Profile.ApplicantSmall> Applicants() {
            return Applicants;
        }

        public void setApplicants(List<Profile.ApplicantSmall> value) {
            Applicants = value;
        }

        /**
         * Rebuilds the base fields and the applicant list, in the order writeToParcel wrote them.
         */
        public ApplicantsNewResponse(Parcel source) {
            super(source);
            source.readList(Applicants,Profile.ApplicantSmall.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(Applicants);
        }

        private int TotalCount;

        public int TotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int value) {
            TotalCount = value;
        }

        private int ApplicantsLeftToRate;

        public int ApplicantsLeftToRate() {
            return ApplicantsLeftToRate;
        }

        public void setApplicantsLeftToRate(int value) {
            ApplicantsLeftToRate = value;
        }

    }

    public static class InitializeCountsResponse extends APIResponse {

        private int NewVisitsCount;

        public int NewVisitsCount() {
            return NewVisitsCount;
        }

        public void setNewVisitsCount(int value) {
            NewVisitsCount = value;
        }

        private int NewMessagesCount;

        public int NewMessagesCount() {
            return NewMessagesCount;
        }

        public void setNewMessagesCount(int value) {
            NewMessagesCount = value;
        }

        private int NewSocialStreamCount;

        public int NewSocialStreamCount() {
            return NewSocialStreamCount;
        }

        public void setNewSocialStreamCount(int value) {
            NewSocialStreamCount = value;
        }


        public InitializeCountsResponse() {
        }

        /**
         * Reads the counts in the order visits, messages, social stream, which is the order
         * writeToParcel writes them.
         */
        public InitializeCountsResponse(Parcel source) {
            super(source);
            NewVisitsCount = source.readInt();
            NewMessagesCount = source.readInt();
            NewSocialStreamCount = source.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(NewVisitsCount);
            dest.writeInt(NewMessagesCount);
            dest.writeInt(NewSocialStreamCount);
        }


    }

    public static class ConversationsResponse extends APIResponse {

        private List<Conversation.ConversationAPI> Conversations = new ArrayList<>();

        /**
         * A new object starts with an empty string for LastMessageDate instead of null; the list
         * comes from its field initializer.
         */
        public ConversationsResponse() {
            LastMessageDate = "";
        }

        public List<Conversation.ConversationAPI> Conversations() {
            return Conversations;
        }

        public void setConversations(List<Conversation.ConversationAPI> value) {
            Conversations = value;
        }

        /**
         * Conversations already holds an empty list from its initializer when readList runs.
         * LastMessageDate follows the list in the parcel, so it is read after it.
         */
        public ConversationsResponse(Parcel source) {
            super(source);
            source.readList(Conversations,Conversation.ConversationAPI.class.getClassLoader());
            LastMessageDate = source.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(Conversations);
            dest.writeString(LastMessageDate);
        }

        private String LastMessageDate;

        public String LastMessageDate() {
            return LastMessageDate;
        }

        public void setLastMessageDate(String value) {
            LastMessageDate = value;
        }

    }

    public static class ConversationResponse extends APIResponse {
        private Conversation.ConversationAPI Conversation;

        public Conversation.ConversationAPI Conversation() {
            return Conversation;
        }

        public void setConversation(Conversation.ConversationAPI value) {
            Conversation = value;
        }

        private double ProfileLatitude;

        public double ProfileLatitude() {
            return ProfileLatitude;
        }

        /**
         * The setter shares the getter's name; Java tells them apart by the double parameter. The
         * same pattern is used for ProfileLongitude and IsOnline.
         */
        public void ProfileLatitude(double value) {
            ProfileLatitude= value;
        }

        private double ProfileLongitude;

        public double ProfileLongitude() {
            return ProfileLongitude;
        }

        public void ProfileLongitude(double value) {
            ProfileLongitude= value;
        }

        private boolean IsOnline;

        public boolean IsOnline() {
            return IsOnline;
        }

        public void IsOnline(boolean value) {
            IsOnline = value;
        }

        /**
         * Starts with an empty ConversationAPI so Conversation() is non-null for a fresh object.
         */
        public ConversationResponse() {
            this.Conversation = new Conversation.ConversationAPI();
        }

        public ConversationResponse(Parcel source) {
            super(source);
            // The conversation is stored as a single-element list
            List<Conversation.ConversationAPI> list = new ArrayList<>();
            source.readList(list,Conversation.ConversationAPI.class.getClassLoader());
            // get(0) relies on writeToParcel always writing exactly one element. A parcel holding
            // an empty list would throw IndexOutOfBoundsException here.
            Conversation = list.get(0);
            ProfileLatitude = source.readDouble();
            ProfileLongitude = source.readDouble();

            // IsOnline is the last value in the parcel and comes as an int, where 1 means true.
            IsOnline = source.readInt() == 1;
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Wraps the single conversation in a one-element list for writeList; the Parcel
            // constructor unwraps it with get(0).
            List<Conversation.ConversationAPI> list = new ArrayList<>();
            list.add(Conversation);
            dest.writeList(list);
            dest.writeDouble(ProfileLatitude);
            dest.writeDouble(ProfileLongitude);

            dest.writeInt(IsOnline? 1 :0);
        }
    }

    public static class DisabledNotificationsResponse extends APIResponse {
        /**
         * Only this list has a field initializer; PushNotifications gets its list from each
         * constructor instead.
         */
        private List<Integer> EmailNotifications = new ArrayList<>();

        public List<Integer> EmailNotifications() {
            return EmailNotifications;
        }

        public void setEmailNotifications(List<Integer> value) {
            EmailNotifications = value;
        }

        public List<Integer> PushNotifications() {
            return PushNotifications;
        }

        public void setPushNotifications(List<Integer> value) {
            PushNotifications = value;
        }

        private List<Integer> PushNotifications;


        public DisabledNotificationsResponse() {
            this.PushNotifications = new ArrayList<>();
        }

        /**
         * EmailNotifications is already an empty list from its initializer when readList runs.
         * PushNotifications has no initializer, so it must be created here before its readList.
         * The email list precedes the push list in the parcel.
         */
        public DisabledNotificationsResponse(Parcel source) {
            super(source);
            source.readList(EmailNotifications,Integer.class.getClassLoader());
            PushNotifications = new ArrayList<>();
            source.readList(PushNotifications,Integer.class.getClassLoader());
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(EmailNotifications);
            dest.writeList(PushNotifications);
        }
    }

    public static class ConversationDeletedResponse extends APIResponse {

        /**
         * A fresh object has an empty, non-null confirm message and DeleteSuccess false.
         */
        public  ConversationDeletedResponse(){
            ConfirmMessage=new String();
            DeleteSuccess=false;
        }


        public ConversationDeletedResponse(Parcel source) {
            super(source);
            // The confirm message comes first and the flag second as an int where 1 means true,
            // the order writeToParcel uses.
            ConfirmMessage = source.readString();
            DeleteSuccess = source.readInt() == 1;
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(ConfirmMessage);
            dest.writeInt(DeleteSuccess ? 1 : 0);
        }

        private String ConfirmMessage;

        public String ConfirmMessage() {
            return ConfirmMessage;
        }

        public void setConfirmMessage(String value) {
            ConfirmMessage = value;
        }


        private boolean DeleteSuccess;

        public boolean DeleteSuccess() {
            return DeleteSuccess;
        }

        public void setDeleteSuccess(boolean value) {
            DeleteSuccess = value;
        }


    }

    /**
     * count and places are independent fields; nothing ties count to places.size(). places is null
     * until setPlaces is called.
     */
    public static class GetPlacesReponse extends APIResponse {
        private int count;

        public int Count() {
            return count;
        }

        public void setCount(int value) {
            count = value;
        }

        private List<Country.Location> places;

        public List<Country.Location> Places() {
            return places;
        }

        public void setPlaces(List<Country.Location> value) {
            places = value;
        }

    }
}
