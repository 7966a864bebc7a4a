/*
 * Holds the app's profile data model and the rules derived from it, all nested inside one outer
 * class. A full User combines five parts: account, localization, membership, miscellaneous traits
 * and pictures. toProfileApi flattens a User into ProfileApi. ProfileForDate, ApplicantSmall and
 * Small are compact views whose fields Gson maps to short JSON keys. Derived values are recomputed
 * on each call from stored state: birthday, age and zodiac sign come from a day count since 1
 * January 1970, and paying or group status comes from Membership's group code and access date
 * through UserAccess. Results tied to the clock or the default time zone can change between calls
 * on the same object.
 */
package com.zenmelio.model;

import android.text.TextUtils;

import com.zenmelio.utils.Utilities;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;

/**
 * Serves only as a container: it declares no fields of its own, and every other type and helper
 * here is nested in it. ProfileForDate and DateItemSmall are non-static inner classes, so creating
 * them with new needs an enclosing Profile instance.
 */
public class Profile {


    /**
     * Profile group codes, as held in Membership.ProfileGroup and ProfileApi.ProfileGroup. The
     * numbers set the ranking, not the declaration order: Deactivated (5) ranks below
     * AwaitsEmailVerification (10) even though it is declared after it. UserAccess compares codes
     * with >=, so a code's place on this scale decides which checks it passes. Example:
     * IsInGroup(Elite, Standard) is 100 >= 50, so true, while IsInGroup(Banned, Guest) is -500 >=
     * 0, so false.
     */
    public static final class Group {
        public static final int Guest = 0;
        public static final int InvalidProfileGroup = 1;
        public static final int InvalidProfileGroupTrigger = 2;

        public static final int AwaitsEmailVerification = 10;
        public static final int Deactivated= 5;
        public static final int RatedOut = 20;
        public static final int Suspended = 30;
        public static final int AwaitsValidations = 35;
        public static final int FacebookIncomplete = 38;
        public static final int Applicant=40;
        public static final int Standard =50;


        /**
         * Every staff code from Developer up is above Elite, so IsElitePLUS also passes for staff
         * whose access date lies in the future.
         */
        public static final int Elite = 100;
        public static final int Developer = 200;
        public static final int Administrators = 250;
        public static final int SuperAdministrators = 275;
        public static final int GlobalAdministrators = 300;
        /**
         * Deleted, NotMigrated and Banned are negative, so they fall below Guest, and every >=
         * check against Standard or Elite in UserAccess fails for them.
         */
        public static final int Deleted = -200;
        public static final int NotMigrated = -100;
        public static final int Banned = -500;
    }

    /**
     * Subscription type codes, held as plain ints in Membership.SubscriptionType. None is 0, the
     * default of an unset int field, so a Membership that was never given a type reads as None.
     * Applicant_Membership (5) is declared last but ranks below Premium_Membership (10).
     */
    public static final class SubscriptionType {
        public static final int None = 0;
        public static final int Premium_Membership = 10;
        public static final int Elite_Membership = 20;
        public static final int Applicant_Membership = 5;
    }

    /**
     * Compact profile view whose fields Gson reads from and writes to the short JSON keys given in
     * SerializedName. Height and Weight are Integer, so a missing key leaves them null, and the
     * GetBody overload for this type turns null into "-".
     */
    public class ProfileForDate {

        @SerializedName("Id")
        private
        String Id;
        @SerializedName("n")
        private
        String Name;
        @SerializedName("pId")
        private
        String PictureId;
        @SerializedName("a")
        private
        int Age;
        /**
         * Unlike its sibling fields this one is public, so code can assign it directly as well as
         * through setCity; both write the same field.
         */
        @SerializedName("ci")
        public
        String City;
        @SerializedName("h")
        private
        Integer Height;
        @SerializedName("w")
        private
        Integer Weight;


        public String Id() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String Name() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String PictureId() {
            return PictureId;
        }

        public void setPictureId(String pictureId) {
            PictureId = pictureId;
        }

        public int Age() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public String City() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public Integer Height() {
            return Height;
        }

        public void setHeight(Integer height) {
            Height = height;
        }

        public Integer Weight() {
            return Weight;
        }

        public void setWeight(Integer weight) {
            Weight = weight;
        }
    }

    /**
     * Pairs a ProfileForDate with an invite-sent flag and a distance text. Its fields carry no
     * SerializedName, so Gson would use the field names themselves as JSON keys.
     */
    public class DateItemSmall {
        private ProfileForDate Profile;
        private boolean InviteSent;
        /**
         * The distance is held as finished text, not as a number, so no unit conversion happens on
         * it here.
         */
        private String DistanceToIdentity;


        public ProfileForDate Profile() {
            return Profile;
        }

        public void setProfile(ProfileForDate profile) {
            Profile = profile;
        }

        public boolean isInviteSent() {
            return InviteSent;
        }

        public void setInviteSent(boolean inviteSent) {
            InviteSent = inviteSent;
        }

        public String DistanceToIdentity() {
            return DistanceToIdentity;
        }

        public void setDistanceToIdentity(String distanceToIdentity) {
            DistanceToIdentity = distanceToIdentity;
        }
    }


    /**
     * Plain latitude and longitude pair. A Location built with no arguments holds 0 and 0;
     * Localization's default Location starts that way, and toProfileApi copies those zeros if
     * nothing else is set.
     */
    public static class Location {
        private double Latitude;


        private double Longitude;

        public double Latitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double Longitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }


        /**
         * Leaves both coordinates at 0; Localization builds its eager default Location with this
         * constructor.
         */
        public Location() {
        }

        public Location(double latitude, double longitude) {
            Latitude = latitude;
            Longitude = longitude;
        }
    }

    /**
     * Full profile of one user: identity and text fields plus five part objects. toProfileApi and
     * GetBody read the parts' private fields directly, which Java allows because every class
     * involved is nested in Profile.
     */
    public static class User {
        private Account Account;
        private Localization Localization;
        private Membership Membership;
        private Misc Misc;
        private Pictures Pictures;

        /**
         * Creates all five parts up front, so toProfileApi, GetBody and GetDistanceUnit can
         * dereference user.Misc, user.Localization and the others without null checks. Passing
         * null to any part setter makes those helpers throw NullPointerException.
         */
        public User() {
            Account = new Account();
            Localization = new Localization();
            Membership = new Membership();
            Misc = new Misc();
            Pictures = new Pictures();
        }


        /**
         * toProfileApi copies DisplayName, not Name or FirstName, into ProfileApi.Name.
         */
        private String DisplayName;
        private String ID;
        private String Email;
        private String Name;
        private String FirstName;
        private String LastName;
        private boolean HasAcceptedNewTerms;
        private String StatusText;
        private String ProcessId;
        private String Description;
        /**
         * The default of 0 stands for the local 1 January 1970. A User whose birthday was never
         * set therefore reports that date, an age counted from it, and the sign Capricorn.
         */
        private long DaysFromEpochToBirthday; // days from 1.1.1970 till birthday (use Birthday())
        /**
         * Gender code compared against GenderType; the int default 0 equals GenderType.Female.
         */
        private int Gender;


        public String ID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String Email() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String Name() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String FirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String LastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String DisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String displayName) {
            DisplayName = displayName;
        }

        public boolean HasAcceptedNewTerms() {
            return HasAcceptedNewTerms;
        }

        public void setHasAcceptedNewTerms(boolean hasAcceptedNewTerms) {
            HasAcceptedNewTerms = hasAcceptedNewTerms;
        }

        public String StatusText() {
            return StatusText;
        }

        public void setStatusText(String statusText) {
            StatusText = statusText;
        }

        public String Description() {
            return Description;
        }

        /**
         * Calls Birthday and then GetZodiacSign. Both read the date in the default time zone, so
         * the month and day match the local date the day count stands for. Example: a count of 79
         * gives 21 March 1970 (31 January days plus 28 February days make 59, then 20 more). That
         * date is past March's cut-off of 20, so the result is Aries.
         */
        public String ZodiacSign() {
            return Profile.User.GetZodiacSign(this.Birthday());
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String ProcessId() {
            return ProcessId;
        }

        public void setProcessId(String processId) {
            ProcessId = processId;
        }

        public Account Account() {
            return Account;
        }

        public void setAccount(Account account) {
            this.Account = account;
        }

        public Localization Localization() {
            return Localization;
        }

        public void setLocalization(Localization localization) {
            this.Localization = localization;
        }

        public Membership Membership() {
            return Membership;
        }

        public void setMembership(Membership membership) {
            Membership = membership;
        }

        public Misc Misc() {
            return Misc;
        }

        public void setMisc(Misc misc) {
            this.Misc = misc;
        }

        public Pictures Pictures() {
            return this.Pictures;
        }

        public void setPictures(Pictures pictures) {
            this.Pictures = pictures;
        }


        public Date Birthday() {
            // setDate moves only the date part to the local 1 January 1970 and keeps the current
            // time of day in the default zone. The returned Date therefore carries the clock time
            // of the call, not midnight. A negative day count reaches birthdays before 1970.
            MutableDateTime epoch = new MutableDateTime();
            epoch.setDate(1970, 1, 1); //Set to the local 1 January 1970
            // The long count is narrowed to int before it is added. Counts stay exact only while
            // they fit in the int range, which is about 5.8 million years either side of 1970.
            epoch.addDays((int) this.DaysFromEpochToBirthday);
            // toDate builds a new java.util.Date on each call, so a caller may change the returned
            // object without affecting the stored count.
            return epoch.toDate();
        }

        /**
         * Stores the birthday as the count of local calendar days from 1 January 1970 and drops
         * the time of day. A later call to Birthday() returns the same date, but with that later
         * call's clock time. Example: 3 January 1970 at 18:00 local is stored as 2.
         */
        public void setBirthday(Date birthday) {

            MutableDateTime epoch = new MutableDateTime();
            epoch.setDate(1970, 1, 1); //Set to the local 1 January 1970

            // new DateTime(long) places the instant in the default zone, so toLocalDate gives the
            // birthday's date as seen locally.
            DateTime birthdayTime = new DateTime(birthday.getTime());

            // daysBetween counts the calendar days between the two local dates, whatever their
            // times of day. A birthday before 1970 stores a negative count. A null birthday throws
            // NullPointerException on getTime().
            this.DaysFromEpochToBirthday = Days.daysBetween(new LocalDate(epoch), birthdayTime.toLocalDate()).getDays();

        }

        public long DaysFromEpochToBirthday() {
            return DaysFromEpochToBirthday;
        }

        /**
         * Sets the raw count directly and skips the date conversion; a negative value means a day
         * before 1970.
         */
        public void setDaysFromEpochToBirthday(long daysFromEpochToBirthday) {
            DaysFromEpochToBirthday = daysFromEpochToBirthday;
        }

        /**
         * Example: with a birthday of 1 January 1990 and a call on 1 July 2020, the birthday's
         * epoch millis span about 20 years. Subtracting them from now gives an instant around
         * mid-2000, and 2000 - 1970 gives 30. A birthday before 1970 has negative millis, so the
         * shift moves forward instead: a 1960 birthday checked in 2020 lands near 2030, giving 60.
         */
        public int Age() {
            // the year of (now - birthday) counted from the epoch year
            return DateTime.now().minus(this.Birthday().getTime()).getYear() - 1970;
        }

        public int Gender() {
            return Gender;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        /**
         * Hands the membership's access date to UserAccess.IsPaying, which returns true only while
         * that date lies after the current moment. A new Membership has a null AccessDate, and the
         * date comparison then throws NullPointerException.
         */
        public boolean IsPaying() {
            return UserAccess.IsPaying(this.Membership().AccessDate(), this.Membership().ProfileGroup());
        }


        /**
         * Flattens a User into a ProfileApi field by field. Age and ZodiacSign are computed at
         * call time from the stored birthday count, so calls on different days can give different
         * ages. A null user, or a part that was set to null, throws NullPointerException on its
         * first read.
         */
        public static ProfileApi toProfileApi(User user) {
            ProfileApi profileApi = new ProfileApi();

            profileApi.Id = user.ID;
            profileApi.Age = user.Age();
            profileApi.BodyType = user.Misc.BodyType;
            profileApi.CarOwner = user.Misc.HasCar;
            profileApi.Name = user.DisplayName;
            profileApi.City = user.Localization.City;
            profileApi.Country = user.Localization.Country;
            profileApi.CountryCode = user.Localization.CountryCode;
            // These reads need Localization.Location to be non-null; it starts as a Location at 0
            // and 0.
            profileApi.Latitude = user.Localization.Location.Latitude;
            profileApi.Longitude = user.Localization.Location.Longitude;
            // The flag is true exactly when an app location object exists. Without one,
            // LatitudeApp and LongitudeApp are sent as 0, so only the flag tells a genuine 0,0 fix
            // apart from a missing one.
            profileApi.LocationFromApp = user.Localization.LocationFromApp != null;
            profileApi.LatitudeApp = user.Localization.LocationFromApp != null ? user.Localization.LocationFromApp.Latitude : 0;
            profileApi.LongitudeApp = user.Localization.LocationFromApp != null ? user.Localization.LocationFromApp.Longitude : 0;
            profileApi.Drinking = user.Misc.Drinking;
            profileApi.Education = user.Misc.Education;
            profileApi.Description = user.Description;
            profileApi.PictureId = user.Pictures.PictureID;
            // ProfileGroup goes through the Membership() getter while the other parts are read as
            // fields; both routes reach the same object.
            profileApi.ProfileGroup = user.Membership().ProfileGroup();
            profileApi.Gender = user.Gender;
            profileApi.EyeColor = user.Misc.EyeColor;
            profileApi.HairColor = user.Misc.HairColor;
            profileApi.Height = user.Misc.Height;
            profileApi.Weight = user.Misc.Weight;
            profileApi.HomeOwner = user.Misc.HomeOwner;
            // Set to false here whatever the user's state; ProfileApi.setIsOnline can change it on
            // the result afterwards.
            profileApi.IsOnline = false;
            profileApi.Job = user.Misc.Job;
            // Misc.Income goes out under the name NetWorth (key nW); both are nullable Integer, so
            // an unknown income stays null.
            profileApi.NetWorth = user.Misc.Income;
            profileApi.LastLogin = user.Account.LastLogin;
            profileApi.MyFavoriteBooks = user.Misc.MyFavoriteBooks;
            profileApi.MyFavoriteMovies = user.Misc.MyFavoriteMovies;
            profileApi.MyFavoriteMusic = user.Misc.MyFavoriteMusic;
            profileApi.MyFavoriteTVShows = user.Misc.MyFavoriteTVShows;
            profileApi.MyInterest = user.Misc.MyInterest;
            profileApi.PhotoCount = user.Pictures.PhotoCount;
            profileApi.ReasonForUse = user.Misc.ReasonForUse;
            profileApi.RelationshipStatus = user.Misc.RelationshipStatus;
            profileApi.SexualOrientation = user.Misc.SexualOrientation;
            profileApi.Smoking = user.Misc.Smoking;
            profileApi.Verified = user.Account.Verified;
            // Same value as calling user.ZodiacSign(). It is never empty, because Birthday always
            // yields a month from 1 to 12 and GetZodiacSign covers each month.
            profileApi.ZodiacSign = user.ZodiacSign();

            return profileApi;
        }

        /**
         * Result of GetLastOnlineText. Number is the count to show, Text is an English template
         * with a {count} placeholder, and Key tells the singular wording from the plural one.
         */
        public static class LastLoginText {

            private int Number;
            private String Text;
            private String Key;


            public int Number() {
                return Number;
            }

            public void setNumber(int number) {
                Number = number;
            }

            public String Text() {
                return Text;
            }

            public void setText(String text) {
                Text = text;
            }

            public String Key() {
                return Key;
            }

            public void setKey(String key) {
                Key = key;
            }

            public LastLoginText(int number, String text, String key) {
                Number = number;
                Text = text;
                Key = key;
            }
        }

        /**
         * Sorts the gap between lastLogin and now into minutes, hours, days or months. Each step
         * uses Joda's whole-unit between counts, which drop any partial unit. Each count is made
         * absolute, so a lastLogin in the future is treated like one the same distance in the
         * past. A null lastLogin throws NullPointerException on getTime().
         */
        public static LastLoginText GetLastOnlineText(Date lastLogin) {
            org.joda.time.DateTime NOW = org.joda.time.DateTime.now();

            LastLoginText t;
            // Example: a login 59 minutes 50 seconds ago counts as 59 whole minutes and stays in
            // this branch. A login 0 to 59 seconds ago gives 0, which takes the plural "minutes
            // ago" text with Number 0.
            int minutes = Math.abs(org.joda.time.Minutes.minutesBetween(new org.joda.time.DateTime((lastLogin.getTime())), NOW).getMinutes());
            if (minutes < 60) {
                if (minutes == 1)
                    t = new LastLoginText(1, "{count} minute ago", "MinuteAgo");
                else
                    t = new LastLoginText(minutes, "{count} minutes ago", "MinutesAgo");
            } else {
                // Reached only at 60 minutes or more, so hours is at least 1 here. Example: 150
                // minutes gives 2 hours, so Key HoursAgo with Number 2.
                int hours = Math.abs(org.joda.time.Hours.hoursBetween(new org.joda.time.DateTime(lastLogin.getTime()), NOW).getHours());
                if (hours < 24) {
                    if (hours == 1)
                        t = new LastLoginText(1, "{count} hour ago", "HourAgo");
                    else
                        t = new LastLoginText(hours, "{count} hours ago", "HoursAgo");
                } else {
                    // Reached only at 24 hours or more. Example: 35 hours gives 1 whole day and
                    // DayAgo; 29 days and 23 hours still counts as 29 days.
                    int days = Math.abs(org.joda.time.Days.daysBetween(new org.joda.time.DateTime(lastLogin.getTime()), NOW).getDays());
                    if (days < 30) {
                        if (days == 1)
                            t = new LastLoginText(1, "{count} day ago", "DayAgo");
                        else
                            t = new LastLoginText(days, "{count} days ago", "DaysAgo");
                    } else {
                        // From 30 days on, the exact count is dropped. 30 to 89 days report Number
                        // 1 with MonthAgo, and 90 days or more report Number 3 with MonthsAgo.
                        // Example: 45 days gives 1 and 200 days gives 3.
                        if (days < 90)
                            t = new LastLoginText(1, "More than {count} month ago", "MonthAgo");
                        else
                            t = new LastLoginText(3, "More than {count} months ago", "MonthsAgo");
                    }
                }
            }

            return t;


        }

        /**
         * Maps a date to a zodiac sign by its month and a cut-off day within that month, read in
         * the default time zone. The cut-off day is the last day of the earlier sign. Example:
         * June's cut-off is 22, so 22 June is Gemini and 23 June is Cancer.
         */
        public static String GetZodiacSign(Date birthDate) {

            org.joda.time.DateTime dt = new org.joda.time.DateTime(birthDate);
            // The empty default would survive only for a month outside 1 to 12, which
            // getMonthOfYear does not return, so every date gets a sign.
            String ZodiacSign = "";
            switch (dt.getMonthOfYear()) {
                // Both January and December lead to Capricorn, the sign that spans the new year:
                // 22 December through 20 January.
                case 1:
                    ZodiacSign = (dt.getDayOfMonth() <= 20) ? "Capricorn" : "Aquarius";
                    break;
                case 2:
                    ZodiacSign = (dt.getDayOfMonth() <= 19) ? "Aquarius" : "Pisces";
                    break;

                case 3:
                    ZodiacSign = (dt.getDayOfMonth() <= 20) ? "Pisces" : "Aries";
                    break;
                case 4:
                    ZodiacSign = (dt.getDayOfMonth() <= 20) ? "Aries" : "Taurus";
                    break;
                case 5:
                    ZodiacSign = (dt.getDayOfMonth() <= 21) ? "Taurus" : "Gemini";
                    break;
                case 6:
                    ZodiacSign = (dt.getDayOfMonth() <= 22) ? "Gemini" : "Cancer";
                    break;
                case 7:
                    ZodiacSign = (dt.getDayOfMonth() <= 22) ? "Cancer" : "Leo";
                    break;
                case 8:
                    ZodiacSign = (dt.getDayOfMonth() <= 22) ? "Leo" : "Virgo";
                    break;
                case 9:
                    ZodiacSign = (dt.getDayOfMonth() <= 23) ? "Virgo" : "Libra";
                    break;
                case 10:
                    ZodiacSign = (dt.getDayOfMonth() <= 23) ? "Libra" : "Scorpio";
                    break;
                case 11:
                    ZodiacSign = (dt.getDayOfMonth() <= 22) ? "Scorpio" : "Sagittarius";
                    break;
                case 12:
                    ZodiacSign = (dt.getDayOfMonth() <= 21) ? "Sagittarius" : "Capricorn";
                    break;


            }

            return ZodiacSign;
        }

        /**
         * Access checks that take a group code and an access date as separate arguments, so they
         * work without a full User. Checks ending in PLUS accept the named group or any higher
         * code; the plain ones need the exact code. Date tests compare with the current moment
         * using strict after or before, so an access date equal to now to the millisecond fails
         * both.
         */
        public static class UserAccess {
            /**
             * Ranks by numeric code only. Example: a Developer (200) is in Elite (100), but an
             * Applicant (40) is not in Standard (50).
             */
            public static boolean IsInGroup(int ownGroup, int whatGroup) {
                return ownGroup >= whatGroup;
            }

            public static boolean IsPaying(Date accessDate, int group) {
                return accessDate.after(new Date());
            }

            public static boolean IsApplicant(Date accessDate, int group) {
                return group == Group.Applicant;
            }

            /**
             * Needs the Applicant code and a future access date. The same applicant with a past
             * date passes IsApplicant but not this check.
             */
            public static boolean IsApplicantPremium(Date accessDate, int group) {
                return group == Group.Applicant && accessDate.after(new Date());
            }

            /**
             * IsStandard and IsPremium split the exact Standard code by date: a past access date
             * is Standard, a future one is Premium.
             */
            public static boolean IsStandard(Date accessDate, int group) {
                return group == Group.Standard && accessDate.before(new Date());
            }

            /**
             * Passes for any code from Standard (50) up, including Elite and staff codes, once the
             * access date has passed.
             */
            public static boolean IsStandardPLUS(Date accessDate, int group) {
                return (group >= Group.Standard) && accessDate.before(new Date());
            }

            public static boolean IsPremium(Date accessDate, int group) {
                return group == Group.Standard && accessDate.after(new Date());
            }

            /**
             * The same code range as IsStandardPLUS, but it needs a future access date. Example:
             * Elite (100) with access until next month passes IsPremiumPLUS and IsElitePLUS, yet
             * fails IsPremium, which needs exactly the Standard code.
             */
            public static boolean IsPremiumPLUS(Date accessDate, int group) {
                return (group >= Group.Standard) && accessDate.after(new Date());
            }

            public static boolean IsElite(Date accessDate, int group) {
                return group == Group.Elite && accessDate.after(new Date());
            }

            /**
             * Passes for Elite or any higher code, and only while the access date lies in the
             * future.
             */
            public static boolean IsElitePLUS(Date accessDate, int group) {
                return (group >= Group.Elite) && accessDate.after(new Date());
            }


        }

        /**
         * Account state of a User: login tickets, verification flags and dates, and email
         * verification data. Every field starts null or false. Of these, toProfileApi reads only
         * Verified and LastLogin.
         */
        public static class Account {

            private String RememberMeTicketId;
            private String TicketId;
            private boolean NeedsToChangePassword;
            private boolean Verified;
            private boolean DeletionProcessed;
            private boolean HasPendingVerification;
            private Date LastOpenEmail;
            private Date LastViewDate;
            private String VerifiedBy;
            private boolean EmailVerified;
            private String EmailToVerify;
            private String EmailVerificationCode;
            private String EmailVerifiedIP;
            private String EmailVerifiedBy;
            private Date EmailVerifiedDate;
            private String FrontpageView;
            private Date VerifiedDate;
            private String Password;
            private String VerifiedPictureID;
            private String IPSignup;
            private Date Created;
            /**
             * Copied into ProfileApi.LastLogin. GetLastOnlineText takes a Date like this one and
             * throws NullPointerException if it is null.
             */
            private Date LastLogin;



            public boolean NeedsToChangePassword() {
                return NeedsToChangePassword;
            }

            public void setNeedsToChangePassword(boolean needsToChangePassword) {
                NeedsToChangePassword = needsToChangePassword;
            }

            public boolean  EmailVerified() {
                return EmailVerified;
            }

            public void setEmailVerified (boolean emailVerified) {
                EmailVerified = emailVerified;
            }

            public String EmailToVerify() {
                return EmailToVerify;
            }

            public void setEmailToVerify(String emailToVerify) {
                EmailToVerify = emailToVerify;
            }

            public String EmailVerificationCode() {
                return EmailVerificationCode;
            }

            public void setEmailVerificationCode(String emailVerificationCode) {
                EmailVerificationCode = emailVerificationCode;
            }

            public String EmailVerifiedIP() {
                return EmailVerifiedIP;
            }

            public void setEmailVerifiedIP(String emailVerifiedIP) {
                EmailVerifiedIP = emailVerifiedIP;
            }

            public String EmailVerifiedBy() {
                return EmailVerifiedBy;
            }

            public void setEmailVerifiedBy(String emailVerifiedBy) {
                EmailVerifiedBy = emailVerifiedBy;
            }

            public Date EmailVerifiedDate() {
                return EmailVerifiedDate;
            }

            public void setEmailVerifiedDate(Date emailVerifiedDate) {
                EmailVerifiedDate = emailVerifiedDate;
            }

            public String FrontpageView() {
                return FrontpageView;
            }

            public void setFrontpageView(String frontpageView) {
                FrontpageView = frontpageView;
            }

            public String Password() {
                return Password;
            }

            public void setPassword(String password) {
                Password = password;
            }

            public String IPSignup() {
                return IPSignup;
            }

            public void setIPSignup(String IPSignup) {
                this.IPSignup = IPSignup;
            }

            public Date Created() {
                return Created;
            }

            public void setCreated(Date created) {
                Created = created;
            }

            public Date LastLogin() {
                return LastLogin;
            }

            public void setLastLogin(Date lastLogin) {
                LastLogin = lastLogin;
            }

            public String RememberMeTicketId() {
                return RememberMeTicketId;
            }

            public void setRememberMeTicketId(String rememberMeTicketId) {
                RememberMeTicketId = rememberMeTicketId;
            }

            public String TicketId() {
                return TicketId;
            }

            public void setTicketId(String ticketId) {
                TicketId = ticketId;
            }

            public Date LastViewDate() {
                return LastViewDate;
            }

            public void setLastViewDate(Date lastViewDate) {
                LastViewDate = lastViewDate;
            }

            public Date LastOpenEmail() {
                return LastOpenEmail;
            }

            public void setLastOpenEmail(Date lastOpenEmail) {
                LastOpenEmail = lastOpenEmail;
            }

            public boolean DeletionProcessed() {
                return DeletionProcessed;
            }

            public void setDeletionProcessed(boolean deletionProcessed) {
                DeletionProcessed = deletionProcessed;
            }

            public boolean HasPendingVerification() {
                return HasPendingVerification;
            }

            public void setHasPendingVerification(boolean hasPendingVerification) {
                HasPendingVerification = hasPendingVerification;
            }

            public boolean Verified() {
                return Verified;
            }

            public void setVerified(boolean verified) {
                Verified = verified;
            }

            public String VerifiedBy() {
                return VerifiedBy;
            }

            public void setVerifiedBy(String verifiedBy) {
                VerifiedBy = verifiedBy;
            }

            public String VerifiedPictureID() {
                return VerifiedPictureID;
            }

            public void setVerifiedPictureID(String verifiedPictureID) {
                VerifiedPictureID = verifiedPictureID;
            }

            public Date VerifiedDate() {
                return VerifiedDate;
            }

            public void setVerifiedDate(Date verifiedDate) {
                VerifiedDate = verifiedDate;
            }

        }

        /**
         * Where the user is, plus their unit and language choices. It keeps the manually set
         * Location apart from the LocationFromApp fix, and LocationForDate chooses between them by
         * how fresh the app fix is.
         */
        public static class Localization {

            private String LanguageCode;
            private String LanguageName;
            private String Country;
            private String CountryCode;
            private String Zipcode;
            private String State;
            private String StateCode;
            private String City;
            private String Address;
            /**
             * Unit choices held as ints. The WeightUnit, HeightUnit and DistanceUnit constants use
             * 0 and 1, so the int default 0 reads as Pound, Inch and Miles. GetDistanceUnit goes
             * by CountryCode rather than these fields.
             */
            private int WeightUnitValue;
            private int HeightUnitValue;
            private int DistanceUnitValue;
            private String Mobile;
            /**
             * Starts null. toProfileApi treats null as "no app location", while LocationForDate
             * can return it as it is.
             */
            private Location LocationFromApp;
            /**
             * Created eagerly so toProfileApi can read its coordinates without a null check.
             */
            private Location Location = new Location();
            /**
             * Time of the last app fix. LocationForDate dereferences it, so it must be set before
             * that call.
             */
            private Date LocationFromAppLastUpdated;
            private boolean ManualLocation;



            public String LanguageCode() {
                return LanguageCode;
            }

            public void setLanguageCode(String languageCode) {
                LanguageCode = languageCode;
            }

            public String LanguageName() {
                return LanguageName;
            }

            public void setLanguageName(String languageName) {
                LanguageName = languageName;
            }

            public String Country() {
                return Country;
            }

            public void setCountry(String country) {
                Country = country;
            }

            public String CountryCode() {
                return CountryCode;
            }

            public void setCountryCode(String countryCode) {
                CountryCode = countryCode;
            }

            public String Zipcode() {
                return Zipcode;
            }

            public void setZipcode(String zipcode) {
                Zipcode = zipcode;
            }

            public String State() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String StateCode() {
                return StateCode;
            }

            public void setStateCode(String stateCode) {
                StateCode = stateCode;
            }

            public String City() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String Address() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public int WeightUnitValue() {
                return WeightUnitValue;
            }

            public void setWeightUnitValue(int weightUnitValue) {
                WeightUnitValue = weightUnitValue;
            }

            public int HeightUnitValue() {
                return HeightUnitValue;
            }

            public void setHeightUnitValue(int heightUnitValue) {
                HeightUnitValue = heightUnitValue;
            }

            public int DistanceUnitValue() {
                return DistanceUnitValue;
            }

            public void setDistanceUnitValue(int distanceUnitValue) {
                DistanceUnitValue = distanceUnitValue;
            }

            public String Mobile() {
                return Mobile;
            }

            public void setMobile(String mobile) {
                Mobile = mobile;
            }

            public Location Location() {
                return Location;
            }

            public void setLocation(Location location) {
                Location = location;
            }

            public Location LocationFromApp() {
                return LocationFromApp;
            }

            public void setLocationFromApp(Location locationFromApp) {
                this.LocationFromApp = locationFromApp;
            }

            public Date LocationFromAppLastUpdated() {
                return LocationFromAppLastUpdated;
            }

            public void setLocationFromAppLastUpdated(Date locationFromAppLastUpdated) {
                LocationFromAppLastUpdated = locationFromAppLastUpdated;
            }

            public boolean ManualLocation() {
                return ManualLocation;
            }

            public void setManualLocation(boolean manualLocation) {
                ManualLocation = manualLocation;
            }


            /**
             * Builds "City, StateCode", or just the city when the state code is null or empty;
             * TextUtils.isEmpty covers both cases. Example: City "Austin" with StateCode "TX"
             * gives "Austin, TX", and with StateCode "" gives "Austin". String concatenation turns
             * a null City into the text "null".
             */
            public String CityStateCode() {
                String c = this.City;
                if (!TextUtils.isEmpty(this.StateCode)) {
                    c += ", " + this.StateCode;
                }

                return c;
            }

            // The app location is used only if it was updated less than a minute ago
            public Location LocationForDate() {
                // TimeUnit.convert truncates toward zero, so the absolute minute count is below 1
                // exactly when the two times are less than 60,000 ms apart. Example: a fix 59
                // seconds old gives -59,000 ms, which converts to 0, so LocationFromApp is
                // returned; a fix 61 seconds old gives -1 and the manual Location. A null
                // LocationFromAppLastUpdated throws NullPointerException.
                return Math.abs(TimeUnit.MINUTES.convert(this.LocationFromAppLastUpdated.getTime() - new Date().getTime(), TimeUnit.MILLISECONDS)) < 1 ? this.LocationFromApp : this.Location;
            }
        }
    }

    /**
     * Membership and moderation state of a User. ProfileGroup and AccessDate are the two values
     * the UserAccess checks take, and User.IsPaying reads AccessDate. A new Membership starts with
     * a null AccessDate and group code 0 (Guest).
     */
    public static class Membership {
        private int ProfileGroup;
        /**
         * Kept apart from ProfileGroup; setProfileGroup does not update it, so code that needs the
         * earlier code must store it here itself.
         */
        private int ProfileGroupPrevious;
        private String DeletedByProfileID;
        private boolean SubscriptionIsActive;
        private boolean UsedIntroOffer;
        private boolean HasAccessToMessages;
        private int OrderID;
        /**
         * Holds a SubscriptionType code; the default 0 is SubscriptionType.None.
         */
        private int SubscriptionType;
        private String SubscriptionCurrent;
        private String SubscriptionRenew;
        private int ReportCount;
        private Date SuspendDate;
        private String SuspendedByProfileID;
        private Date ApprovedDate;
        private String ApprovedProfileID;
        private Date AccessDate;
        /**
         * Compared with the PaymentProviders codes. The int default 0 matches the provider code 0,
         * not PaymentProviders.None, which is -1.
         */
        private int PaymentProvider;
        private int OldPrice = 0;


        public int ProfileGroup() {
            return ProfileGroup;
        }

        public void setProfileGroup(int profileGroup) {

            ProfileGroup = profileGroup;
        }

        public int ProfileGroupPrevious() {
            return ProfileGroupPrevious;
        }

        public void setProfileGroupPrevious(int profileGroupPrevious) {
            ProfileGroupPrevious = profileGroupPrevious;
        }

        public String DeletedByProfileID() {
            return DeletedByProfileID;
        }

        public void setDeletedByProfileID(String deletedByProfileID) {
            DeletedByProfileID = deletedByProfileID;
        }

        public boolean SubscriptionIsActive() {
            return SubscriptionIsActive;
        }

        public void setSubscriptionIsActive(boolean subscriptionIsActive) {
            SubscriptionIsActive = subscriptionIsActive;
        }

        public boolean UsedIntroOffer() {
            return UsedIntroOffer;
        }

        public void setUsedIntroOffer(boolean usedIntroOffer) {
            UsedIntroOffer = usedIntroOffer;
        }

        public boolean HasAccessToMessages() {
            return HasAccessToMessages;
        }

        public void setHasAccessToMessages(boolean hasAccessToMessages) {
            HasAccessToMessages = hasAccessToMessages;
        }

        public int OrderID() {
            return OrderID;
        }

        public void setOrderID(int orderID) {
            OrderID = orderID;
        }

        public int SubscriptionType() {
            return SubscriptionType;
        }

        public void setSubscriptionType(int subscriptionType) {
            SubscriptionType = subscriptionType;
        }

        public String SubscriptionCurrent() {
            return SubscriptionCurrent;
        }

        public void setSubscriptionCurrent(String subscriptionCurrent) {
            SubscriptionCurrent = subscriptionCurrent;
        }

        public String SubscriptionRenew() {
            return SubscriptionRenew;
        }

        public void setSubscriptionRenew(String subscriptionRenew) {
            SubscriptionRenew = subscriptionRenew;
        }

        public int ReportCount() {
            return ReportCount;
        }

        public void setReportCount(int reportCount) {
            ReportCount = reportCount;
        }

        public Date SuspendDate() {
            return SuspendDate;
        }

        public void setSuspendDate(Date suspendDate) {
            SuspendDate = suspendDate;
        }

        public String SuspendedByProfileID() {
            return SuspendedByProfileID;
        }

        public void setSuspendedByProfileID(String suspendedByProfileID) {
            SuspendedByProfileID = suspendedByProfileID;
        }

        public Date ApprovedDate() {
            return ApprovedDate;
        }

        public void setApprovedDate(Date approvedDate) {
            ApprovedDate = approvedDate;
        }

        public String ApprovedProfileID() {
            return ApprovedProfileID;
        }

        public void setApprovedProfileID(String approvedProfileID) {
            ApprovedProfileID = approvedProfileID;
        }

        public Date AccessDate() {
            return AccessDate;
        }

        public void setAccessDate(Date accessDate) {
            AccessDate = accessDate;
        }

        public int PaymentProvider() {
            return PaymentProvider;
        }

        public void setPaymentProvider(int paymentProvider) {
            PaymentProvider = paymentProvider;
        }

        public int OldPrice() {
            return OldPrice;
        }

        public void setOldPrice(int oldPrice) {
            OldPrice = oldPrice;
        }

    }

    /**
     * Optional personal traits and free-text interests of a User. The boxed Integer and Boolean
     * fields can be null for "not given", and toProfileApi copies them unchanged, so ProfileApi
     * keeps that null.
     */
    public static class Misc {
        private String BodyType;
        private String HairColor;
        private String EyeColor;
        private String Education;
        private String ReasonForUse;
        private String Drinking;
        private Integer Income;
        private Boolean HasCar; //nullable bool
        private Boolean HomeOwner; //nullable bool
        private String Smoking;
        private String RelationshipStatus;

        /**
         * Height and Weight feed GetBody. A null value shows as "-"; otherwise the number is
         * looked up in the metric or imperial ranges chosen by country code. The number itself is
         * stored without a unit.
         */
        private Integer Weight;
        private Integer Height;
        private String SexualOrientation;
        private String Job;
        private String MyInterest;
        private String MyFavoriteMusic;
        private String MyFavoriteTVShows;
        private String MyFavoriteMovies;
        private String MyFavoriteBooks;
        private boolean AvForDate;


        public String BodyType() {
            return BodyType;
        }

        public void setBodyType(String bodyType) {
            BodyType = bodyType;
        }

        public String EyeColor() {
            return EyeColor;
        }

        public void setEyeColor(String eyeColor) {
            EyeColor = eyeColor;
        }

        public String Education() {
            return Education;
        }

        public void setEducation(String education) {
            Education = education;
        }

        public String HairColor() {
            return HairColor;
        }

        public void setHairColor(String hairColor) {
            HairColor = hairColor;
        }

        public String ReasonForUse() {
            return ReasonForUse;
        }

        public void setReasonForUse(String reasonForUse) {
            ReasonForUse = reasonForUse;
        }

        public String RelationshipStatus() {
            return RelationshipStatus;
        }

        public void setRelationshipStatus(String relationshipStatus) {
            RelationshipStatus = relationshipStatus;
        }

        public String SexualOrientation() {
            return SexualOrientation;
        }

        public void setSexualOrientation(String sexualOrientation) {
            SexualOrientation = sexualOrientation;
        }

        public String Drinking() {
            return Drinking;
        }

        public void setDrinking(String drinking) {
            Drinking = drinking;
        }

        public String Smoking() {
            return Smoking;
        }

        public void setSmoking(String smoking) {
            Smoking = smoking;
        }

        public Integer Income() {
            return Income;
        }

        public void setIncome(Integer income) {
            Income = income;
        }

        public Boolean HasCar() {
            return HasCar;
        }

        public void setHasCar(Boolean hasCar) {
            HasCar = hasCar;
        }

        public Boolean HomeOwner() {
            return HomeOwner;
        }

        public void setHomeOwner(Boolean homeOwner) {
            HomeOwner = homeOwner;
        }

        public Integer Weight() {
            return Weight;
        }

        public void setWeight(Integer weight) {
            Weight = weight;
        }

        public Integer Height() {
            return Height;
        }

        public void setHeight(Integer height) {
            Height = height;
        }

        public String Job() {
            return Job;
        }

        public void setJob(String job) {
            Job = job;
        }

        public String MyInterest() {
            return MyInterest;
        }

        public void setMyInterest(String myInterest) {
            MyInterest = myInterest;
        }

        public String MyFavoriteMusic() {
            return MyFavoriteMusic;
        }

        public void setMyFavoriteMusic(String myFavoriteMusic) {
            MyFavoriteMusic = myFavoriteMusic;
        }

        public String MyFavoriteTVShows() {
            return MyFavoriteTVShows;
        }

        public void setMyFavoriteTVShows(String myFavoriteTVShows) {
            MyFavoriteTVShows = myFavoriteTVShows;
        }

        public String MyFavoriteMovies() {
            return MyFavoriteMovies;
        }

        public void setMyFavoriteMovies(String myFavoriteMovies) {
            MyFavoriteMovies = myFavoriteMovies;
        }

        public String MyFavoriteBooks() {
            return MyFavoriteBooks;
        }

        public void setMyFavoriteBooks(String myFavoriteBooks) {
            MyFavoriteBooks = myFavoriteBooks;
        }

        public boolean AvForDate() {
            return AvForDate;
        }

        public void setAvForDate(boolean avForDate) {
            AvForDate = avForDate;
        }

    }

    /**
     * Picture data of a User: main picture ids, photo counts, last upload time, and the rating
     * totals used by CalculateBayesianEstimate.
     */
    public static class Pictures {
        private String PictureID;
        private String PictureIDApplication;
        private double PhotoAverageScore;
        /**
         * Stored estimate kept apart from CalculateBayesianEstimate, which computes a fresh value
         * and does not write this field.
         */
        private double PhotoBayesianEstimate;
        private int PhotoCount;
        private Date LastPhotoUpload;
        private boolean PictureNotOnAmazon;
        private long RankTotalValue;
        private long RanksCount;
        private int PrivatePhotoCount;

        /**
         * Blends the photo average with a fixed prior of 1, weighted by vote count against
         * Picture.MinNumberOfVotesForBayesianEstimate (call it m). The result is
         * RanksCount/(RanksCount+m) times the average, plus m/(RanksCount+m). The casts to double
         * keep the divisions from truncating. Example: when RanksCount equals m, each weight is
         * one half, so an average of 4 gives 2 + 0.5 = 2.5. With no votes and m above 0 the result
         * is 1.
         */
        public double CalculateBayesianEstimate() {
            return (RanksCount / (double) (RanksCount + Picture.MinNumberOfVotesForBayesianEstimate) * PhotoAverageScore) + (Picture.MinNumberOfVotesForBayesianEstimate / (double) (RanksCount + Picture.MinNumberOfVotesForBayesianEstimate));
        }

        public long RankTotalValue() {
            return RankTotalValue;
        }

        public void setRankTotalValue(long rankTotalValue) {
            RankTotalValue = rankTotalValue;
        }

        public long RanksCount() {
            return RanksCount;
        }

        public void setRanksCount(long ranksCount) {
            RanksCount = ranksCount;
        }

        public String PictureID() {
            return PictureID;
        }

        public void setPictureID(String pictureID) {
            PictureID = pictureID;
        }

        public String PictureIDApplication() {
            return PictureIDApplication;
        }

        public void setPictureIDApplication(String pictureIDApplication) {
            PictureIDApplication = pictureIDApplication;
        }

        public int PhotoCount() {
            return PhotoCount;
        }

        public void setPhotoCount(int photoCount) {
            PhotoCount = photoCount;
        }

        public int PrivatePhotoCount() {
            return PrivatePhotoCount;
        }

        public void setPrivatePhotoCount(int privatePhotoCount) {
            PrivatePhotoCount = privatePhotoCount;
        }

        public double PhotoAverageScore() {
            return PhotoAverageScore;
        }

        public void setPhotoAverageScore(double photoAverageScore) {
            PhotoAverageScore = photoAverageScore;
        }

        public double PhotoBayesianEstimate() {
            return PhotoBayesianEstimate;
        }

        public void setPhotoBayesianEstimate(double photoBayesianEstimate) {
            PhotoBayesianEstimate = photoBayesianEstimate;
        }

        public Date LastPhotoUpload() {
            return LastPhotoUpload;
        }

        public void setLastPhotoUpload(Date lastPhotoUpload) {
            LastPhotoUpload = lastPhotoUpload;
        }

        public boolean PictureNotOnAmazon() {
            return PictureNotOnAmazon;
        }

        public void setPictureNotOnAmazon(boolean pictureNotOnAmazon) {
            PictureNotOnAmazon = pictureNotOnAmazon;
        }
    }

    /**
     * Compact applicant view whose fields Gson maps to short JSON keys. Unlike ProfileApi, the cO
     * and hO keys hold String here. The zodiac sign arrives ready-made under zS instead of being
     * computed from a birthday.
     */
    public static class ApplicantSmall {
        @SerializedName("Id")
        private String Id;
        @SerializedName("n")
        private String Name;
        @SerializedName("a")
        private int Age;
        @SerializedName("e")
        private String Education;
        @SerializedName("c")
        private String Country;
        @SerializedName("pId")
        private String PictureId;
        @SerializedName("tV")
        private int ThumbVersion;
        @SerializedName("g")
        private int Gender;
        @SerializedName("bT")
        private String BodyType;
        @SerializedName("eC")
        private String EyeColor;
        @SerializedName("hC")
        private String HairColor;
        @SerializedName("j")
        private String Job;
        @SerializedName("cO")
        private String CarOwner;
        @SerializedName("hO")
        private String HomeOwner;
        @SerializedName("h")
        private Integer Height;
        @SerializedName("w")
        private Integer Weight;
        @SerializedName("rU")
        private String ReasonForUse;
        @SerializedName("rS")
        private String RelationshipStatus;
        @SerializedName("zS")
        private String Zodiacsign;
        @SerializedName("sO")
        private String SexualOrientation;
        @SerializedName("d")
        private String Drinking;
        @SerializedName("s")
        private String Smoking;


        public String Id() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String Name() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String PictureId() {
            return PictureId;
        }

        public void setPictureId(String pictureId) {
            PictureId = pictureId;
        }

        public int ThumbVersion() {
            return ThumbVersion;
        }

        public void setThumbVersion(int thumbVersion) {
            ThumbVersion = thumbVersion;
        }

        public int Age() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public int Gender() {
            return Gender;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        public String HomeOwner() {
            return HomeOwner;
        }

        public void setHomeOwner(String homeOwner) {
            HomeOwner = homeOwner;
        }

        public String Education() {
            return Education;
        }

        public void setEducation(String education) {
            Education = education;
        }

        public String SexualOrientation() {
            return SexualOrientation;
        }

        public void setSexualOrientation(String sexualOrientation) {
            SexualOrientation = sexualOrientation;
        }

        public String Smoking() {
            return Smoking;
        }

        public void setSmoking(String smoking) {
            Smoking = smoking;
        }

        public Integer Weight() {
            return Weight;
        }

        public void setWeight(Integer weight) {
            Weight = weight;
        }

        public Integer Height() {
            return Height;
        }

        public void setHeight(Integer height) {
            Height = height;
        }

        public String Drinking() {
            return Drinking;
        }

        public void setDrinking(String drinking) {
            Drinking = drinking;
        }

        public String BodyType() {
            return BodyType;
        }

        public void setBodyType(String bodyType) {
            BodyType = bodyType;
        }

        public String EyeColor() {
            return EyeColor;
        }

        public void setEyeColor(String eyeColor) {
            EyeColor = eyeColor;
        }

        public String HairColor() {
            return HairColor;
        }

        public void setHairColor(String hairColor) {
            HairColor = hairColor;
        }

        public String Job() {
            return Job;
        }

        public void setJob(String job) {
            Job = job;
        }

        public String CarOwner() {
            return CarOwner;
        }

        public void setCarOwner(String carOwner) {
            CarOwner = carOwner;
        }

        public String RelationshipStatus() {
            return RelationshipStatus;
        }

        public void setRelationshipStatus(String relationshipStatus) {
            RelationshipStatus = relationshipStatus;
        }

        public String Zodiacsign() {
            return Zodiacsign;
        }

        public void setZodiacsign(String zodiacsign) {
            Zodiacsign = zodiacsign;
        }

        public String ReasonForUse() {
            return ReasonForUse;
        }

        public void setReasonForUse(String reasonForUse) {
            ReasonForUse = reasonForUse;
        }

        public String Country() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }
    }

    /**
     * Smallest profile view, mapped to short JSON keys, with its display flags held as primitive
     * booleans.
     */
    public static class Small {
        @SerializedName("n")
        private String Name;
        @SerializedName("o")
        private boolean IsOnline;
        @SerializedName("pId")
        private String PictureId;
        @SerializedName("a")
        private int Age;
        @SerializedName("pC")
        private int PictureCount;
        @SerializedName("c")
        private String City;
        @SerializedName("aC")
        private boolean IsAvailableForCoffee;
        @SerializedName("v")
        private boolean IsVerified;
        @SerializedName("Id")
        private String Id;
        @SerializedName("pnd")
        private boolean PictureNotOnAmazon;

        public String Id() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String PictureId() {
            return PictureId;
        }

        public void setPictureId(String pictureId) {
            PictureId = pictureId;
        }

        /**
         * Boxes the primitive field into a Boolean, so the result is never null.
         */
        public Boolean PictureNotOnAmazon() {
            return PictureNotOnAmazon;
        }

        public void setPictureNotOnAmazon(Boolean pictureNotOnAmazon) {
            PictureNotOnAmazon = pictureNotOnAmazon;
        }

        public int Age() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public String Name() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String City() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public boolean IsVerified() {
            return IsVerified;
        }

        /**
         * This setter and the other Boolean setters of this class unbox into primitive fields, so
         * passing null throws NullPointerException.
         */
        public void setIsVerified(Boolean isVerified) {
            IsVerified = isVerified;
        }

        public boolean IsOnline() {
            return IsOnline;
        }

        public void setIsOnline(Boolean isOnline) {
            IsOnline = isOnline;
        }

        public boolean IsAvailableForCoffee() {
            return IsAvailableForCoffee;
        }

        public void setIsAvailableForCoffee(Boolean isAvailableForCoffee) {
            IsAvailableForCoffee = isAvailableForCoffee;
        }

        public int PictureCount() {
            return PictureCount;
        }

        public void setPictureCount(int pictureCount) {
            PictureCount = pictureCount;
        }
    }

    /**
     * Flat profile exchanged as JSON under the short keys below; User.toProfileApi builds it. The
     * boxed fields Height, Weight, CarOwner, NetWorth and HomeOwner keep null for "not given",
     * while primitives default to 0 or false.
     */
    public static class ProfileApi {

        @SerializedName("Id")
        private String Id;
        @SerializedName("n")
        private String Name;
        @SerializedName("a")
        private int Age;
        @SerializedName("g")
        private int Gender;
        @SerializedName("pG")
        private int ProfileGroup;
        @SerializedName("aD")
        private boolean AvaiableForDate;
        @SerializedName("iO")
        private boolean IsOnline;
        @SerializedName("c")
        private String Country;
        @SerializedName("cc")
        private String CountryCode;
        @SerializedName("ci")
        private String City;
        @SerializedName("lat")
        private double Latitude;
        @SerializedName("lon")
        private double Longitude;
        /**
         * lA tells whether latA and lonA hold a real app fix; when it is false, toProfileApi
         * leaves both at 0.
         */
        @SerializedName("lA")
        private boolean LocationFromApp;
        @SerializedName("latA")
        private double LatitudeApp;
        @SerializedName("lonA")
        private double LongitudeApp;
        @SerializedName("h")
        private Integer Height;
        @SerializedName("w")
        private Integer Weight;
        @SerializedName("pId")
        private String PictureId;
        @SerializedName("bT")
        private String BodyType;
        @SerializedName("hC")
        private String HairColor;
        @SerializedName("eC")
        private String EyeColor;
        @SerializedName("d")
        private String Drinking;
        @SerializedName("s")
        private String Smoking;
        @SerializedName("v")
        private boolean Verified;
        @SerializedName("rU")
        private String ReasonForUse;
        @SerializedName("pC")
        private int PhotoCount;
        @SerializedName("lL")
        private Date LastLogin;
        @SerializedName("cO")
        private Boolean CarOwner;
        @SerializedName("nW")
        private Integer NetWorth;
        @SerializedName("hO")
        private Boolean HomeOwner;
        @SerializedName("rS")
        private String RelationshipStatus;
        @SerializedName("sO")
        private String SexualOrientation;
        @SerializedName("zS")
        private String ZodiacSign;
        @SerializedName("j")
        private String Job;
        @SerializedName("des")
        private String Description;
        @SerializedName("ed")
        private String Education;
        @SerializedName("mI")
        private String MyInterest;
        @SerializedName("mM")
        private String MyFavoriteMusic;
        @SerializedName("mTv")
        private String MyFavoriteTVShows;
        @SerializedName("mMv")
        private String MyFavoriteMovies;
        @SerializedName("mB")
        private String MyFavoriteBooks;
        @SerializedName("pnA")
        private boolean PictureNotOnAmazon;


        public String Id() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String Name() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public Date LastLogin() {
            return LastLogin;
        }

        public void setLastLogin(Date lastLogin) {
            LastLogin = lastLogin;
        }

        public String PictureId() {
            return PictureId;
        }

        public void setPictureId(String pictureId) {
            PictureId = pictureId;
        }

        public boolean isPictureNotOnAmazon() {
            return PictureNotOnAmazon;
        }

        public void setPictureNotOnAmazon(boolean pictureNotOnAmazon) {
            PictureNotOnAmazon = pictureNotOnAmazon;
        }

        public int Age() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public int ProfileGroup() {
            return ProfileGroup;
        }

        public void setProfileGroup(int profileGroup) {
            ProfileGroup = profileGroup;
        }

        public int Gender() {
            return Gender;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        public String Country() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String CountryCode() {
            return CountryCode;
        }

        public void setCountryCode(String countryCode) {
            CountryCode = countryCode;
        }

        public double Latitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double Longitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double LatitudeApp() {
            return LatitudeApp;
        }

        public void setLatitudeApp(double latitudeApp) {
            LatitudeApp = latitudeApp;
        }

        public double LongitudeApp() {
            return LongitudeApp;
        }

        public void setLongitudeApp(double longitudeApp) {
            LongitudeApp = longitudeApp;
        }

        public boolean isLocationFromApp() {
            return LocationFromApp;
        }

        public void setLocationFromApp(boolean locationFromApp) {
            LocationFromApp = locationFromApp;
        }

        public String City() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public int PhotoCount() {
            return PhotoCount;
        }

        public void setPhotoCount(int photoCount) {
            PhotoCount = photoCount;
        }

        public boolean isIsOnline() {
            return IsOnline;
        }

        public void setIsOnline(boolean isOnline) {
            IsOnline = isOnline;
        }

        public boolean isVerified() {
            return Verified;
        }

        public void setVerified(boolean verified) {
            Verified = verified;
        }

        public boolean isAvaiableForDate() {
            return AvaiableForDate;
        }

        public void setAvaiableForDate(boolean avaiableForDate) {
            AvaiableForDate = avaiableForDate;
        }

        public Integer Height() {
            return Height;
        }

        public void setHeight(Integer height) {
            Height = height;
        }

        public Integer Weight() {
            return Weight;
        }

        public void setWeight(Integer weight) {
            Weight = weight;
        }

        public String BodyType() {
            return BodyType;
        }

        public void setBodyType(String bodyType) {
            BodyType = bodyType;
        }

        public String HairColor() {
            return HairColor;
        }

        public void setHairColor(String hairColor) {
            HairColor = hairColor;
        }

        public String EyeColor() {
            return EyeColor;
        }

        public void setEyeColor(String eyeColor) {
            EyeColor = eyeColor;
        }

        public String ReasonForUse() {
            return ReasonForUse;
        }

        public void setReasonForUse(String reasonForUse) {
            ReasonForUse = reasonForUse;
        }

        public Boolean CarOwner() {
            return CarOwner;
        }

        public void setCarOwner(Boolean carOwner) {
            CarOwner = carOwner;
        }

        public Boolean HomeOwner() {
            return HomeOwner;
        }

        public void setHomeOwner(Boolean homeOwner) {
            HomeOwner = homeOwner;
        }

        public String Smoking() {
            return Smoking;
        }

        public void setSmoking(String smoking) {
            Smoking = smoking;
        }

        public String Education() {
            return Education;
        }

        public void setEducation(String education) {
            Education = education;
        }

        public String SexualOrientation() {
            return SexualOrientation;
        }

        public void setSexualOrientation(String sexualOrientation) {
            SexualOrientation = sexualOrientation;
        }

        public String ZodiacSign() {
            return ZodiacSign;
        }

        public void setZodiacSign(String zodiacSign) {
            ZodiacSign = zodiacSign;
        }

        public String RelationshipStatus() {
            return RelationshipStatus;
        }

        public void setRelationshipStatus(String relationshipStatus) {
            RelationshipStatus = relationshipStatus;
        }

        public String Drinking() {
            return Drinking;
        }

        public void setDrinking(String drinking) {
            Drinking = drinking;
        }

        public String Job() {
            return Job;
        }

        public void setJob(String job) {
            Job = job;
        }

        public String MyInterest() {
            return MyInterest;
        }

        public void setMyInterest(String myInterest) {
            MyInterest = myInterest;
        }

        public String MyFavoriteMusic() {
            return MyFavoriteMusic;
        }

        public void setMyFavoriteMusic(String myFavoriteMusic) {
            MyFavoriteMusic = myFavoriteMusic;
        }

        public String MyFavoriteTVShows() {
            return MyFavoriteTVShows;
        }

        public void setMyFavoriteTVShows(String myFavoriteTVShows) {
            MyFavoriteTVShows = myFavoriteTVShows;
        }

        public String MyFavoriteMovies() {
            return MyFavoriteMovies;
        }

        public void setMyFavoriteMovies(String myFavoriteMovies) {
            MyFavoriteMovies = myFavoriteMovies;
        }

        public String MyFavoriteBooks() {
            return MyFavoriteBooks;
        }

        public void setMyFavoriteBooks(String myFavoriteBooks) {
            MyFavoriteBooks = myFavoriteBooks;
        }

        public String Description() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public Integer NetWorth() {
            return NetWorth;
        }

        public void setNetWorth(Integer netWorth) {
            NetWorth = netWorth;
        }
    }

    /**
     * A gesture one profile can send another: an ID, a Title, a Text with a {Name} placeholder,
     * and a Picture file name. The four-argument constructor leaves Key and KeyForSend null; only
     * their setters fill them.
     */
    public static class Blink {

        private int ID;
        private String Title;
        private String Text;
        private String Picture; // picture Name not id
        private String Key;
        private String KeyForSend;

        /**
         * Leaves every field at its default, for code that fills the fields through setters.
         */
        public Blink() {
        }

        public Blink(int id, String title, String text, String picture) {
            this.ID = id;
            this.Title = title;
            this.Text = text;
            this.Picture = picture;
        }

        public String Title() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String Text() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public int ID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String Picture() {
            return Picture;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public String Key() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String KeyForSend() {
            return KeyForSend;
        }

        public void setKeyForSend(String keyForSend) {
            KeyForSend = keyForSend;
        }

        /**
         * Builds a new list of the fourteen gestures on each call, with IDs 1 to 14 in order, so
         * an entry's index is its ID minus 1. Because the list is new each time, a caller can
         * change its copy without affecting later calls.
         */
        public static List<Blink> Blinks() {
            List<Blink> l = new ArrayList<Blink>();

            l.add(new Blink(1, "Blink to profile", "{Name} blinked at you", "blink.png"));
            l.add(new Blink(2, "Smile to profile", "{Name} smiled at you", "smile.png"));
            l.add(new Blink(3, "Hug profile", "{Name} gave you a hug", "hug.png"));
            l.add(new Blink(4, "Give a rose to profile", "{Name} gave you a rose", "rose.png"));
            l.add(new Blink(5, "Give flowers to profile", "{Name} gave you a bunch of flowers", "flowers.png"));
            l.add(new Blink(6, "Give profile a heart shaped box of chocolates", "{Name} gave you a heart shaped box of chocolates", "chockolate.png"));
            l.add(new Blink(7, "Give a diamond to profile", "{Name} gave you a diamond", "missing pic"));
            l.add(new Blink(8, "Give a puppy to profile", "{Name} gave you a puppy", "puppy.png"));
            l.add(new Blink(9, "Give heart to profile", "{Name} gave you a heart", "heart.png"));
            l.add(new Blink(10, "Give profile a kiss", "{Name} gave you a kiss", "kiss.png"));
            l.add(new Blink(11, "Give profile a teddy bear", "{Name} gave you a teddy bear", "teddy_bear.png"));
            l.add(new Blink(12, "Send profile a dirty look", "{Name} sent you a dirty look", "dirty_smile.png"));
            l.add(new Blink(13, "Invite profile for a moonlight walk", "{Name} invites you out for a moonlight walk", "moonwalk.png"));
            l.add(new Blink(14, "Give profile a dinner for two", "{Name} invites you out for a dinner for two", "dinnerfortwo.png"));


            return l;
        }

    }


    // Returns "<height>, <weight>" using the matching ranges; "-" where a value is missing or unmatched
    public static String GetBody(User user, Integer Height, Integer Weight, String CountryCode) {
        String HeightValue = "-";

        if (Height != null) {

            List<Property> lheight = null;

            // Uses the imperial ranges when the country code is in the imperial-unit list, and
            // metric ones otherwise. Weight makes the same choice from the same code, so both
            // halves of the result use one system.
            if (Utilities.MeasuringSystem.ImperialUnitCountries().contains(CountryCode))
                lheight = Property.HeightImperial;
            else
                lheight = Property.HeightMetric;

            for (Property p : lheight) {
                // Ranges are half-open, with Start included and End excluded, and the first match
                // wins. Example: with adjacent ranges [170,180) and [180,190), a height of 180
                // falls in the second. The null check above keeps this unboxing from throwing.
                if ((p.Start() <= Height) && (Height < p.End())) {
                    HeightValue = p.Name();
                    // Stopping here keeps the first matching range even if later ranges overlap
                    // it.
                    break;
                }
            }

        }

        String WeightValue = "-";

        if (Weight != null) {
            List<Property> lweight = null;

            if (Utilities.MeasuringSystem.ImperialUnitCountries().contains(CountryCode))
                lweight = Property.WeightImperial;
            else
                lweight = Property.WeightMetric;

            // Same half-open, first-match lookup as for height, in the weight list for the chosen
            // system.
            for (Property p : lweight) {
                if ((p.Start() <= Weight) && (Weight < p.End())) {
                    WeightValue = p.Name();
                    break;
                }
            }

        }

        // Always two parts joined by a comma and a space, so the result is never empty; with both
        // values unknown it is "-, -".
        return HeightValue + ", " + WeightValue;

    }

    /**
     * Reads height and weight from user.Misc, so Misc must be non-null. The country code comes
     * from the caller, not from the user's localization.
     */
    public static String GetBody(User user, String CountryCode) {
        return GetBody(null, user.Misc.Height, user.Misc.Weight, CountryCode);


    }

    /**
     * Reads the inner class's private Height and Weight fields directly, which Java allows within
     * the same outer class; null values come out as "-".
     */
    public static String GetBody(ProfileForDate user, String CountryCode) {
        return GetBody(null, user.Height, user.Weight, CountryCode);


    }

    /**
     * Uses the flat profile's nullable Height and Weight, which toProfileApi copied from Misc.
     */
    public static String GetBody(ProfileApi profile, String CountryCode) {
        return GetBody(null, profile.Height, profile.Weight, CountryCode);


    }

    /**
     * Returns Miles when the user's Localization.CountryCode is in the imperial-unit list and
     * Kilometers otherwise, the same list GetBody uses. A null Localization throws
     * NullPointerException.
     */
    public static int GetDistanceUnit(User user) {
        return (Utilities.MeasuringSystem.ImperialUnitCountries().contains(user.Localization.CountryCode)) ? DistanceUnit.Miles : DistanceUnit.Kilometers;
    }

    /**
     * Numeric report reason codes. They are not evenly spaced: Fake (45) sits between Spam (40)
     * and Other (50).
     */
    public static class ReportReasons {
        public static final int Actor = 10;
        public static final int AppalingPicture = 20;
        public static final int AbusiveBehavior = 30;
        public static final int Spam = 40;
        public static final int Fake = 45;
        public static final int Other = 50;

    }

    /**
     * String identifiers of profile lists. Some field names and values differ: LatestOnline is
     * "online" while Online is "currentlyonline", so match on the value when reading these
     * strings.
     */
    public static class ListsNames {
        public static final String TodayBirthdays = "todaybirthdays";
        public static final String Favorites = "favorites";
        public static final String Elite = "elite";
        public static final String MostBeautiful = "mostbeautiful";
        public static final String MostPopular = "mostpopular";
        public static final String LatestOnline = "online";
        public static final String Online = "currentlyonline";
        public static final String Visits = "visits";
        public static final String MostPhotos = "mostphotos";
        public static final String Applicants = "applicants";
        public static final String Newest = "newest";
        public static final String Overview = "overview";
        public static final String LastUpdatedPhotos = "lastupdatedgallery";
    }

    /**
     * Weight unit codes. Pound is 0, the int default, so an unset Localization.WeightUnitValue
     * reads as Pound.
     */
    public static final class WeightUnit {
        public static final int Pound = 0;
        public static final int Kilo = 1;

    }

    /**
     * Height unit codes; Inch is 0, so an unset HeightUnitValue reads as Inch.
     */
    public static final class HeightUnit {
        public static final int Inch = 0;
        public static final int Cm = 1;

    }

    /**
     * Distance unit codes returned by GetDistanceUnit; Miles is 0, the same value as an unset
     * DistanceUnitValue.
     */
    public static final class DistanceUnit {
        public static final int Miles = 0;
        public static final int Kilometers = 1;

    }

    /**
     * Payment provider codes held in Membership.PaymentProvider. None is -1 because a provider
     * already has code 0, so an unset field (0) does not read as None.
     */
    public static final class PaymentProviders {
        public static final int GlobalCollect = 0;
        public static final int None = -1;
        public static final int EPay = 10;
        public static final int PayPal = 20;
        public static final int PaymentOne = 30;


    }

    /**
     * Gender codes for User.Gender and the views' Gender fields; an unset int reads as Female (0).
     */
    public static final class GenderType {
        public static final int Female = 0;
        public static final int Male = 1;
        public static final int All = 2;
    }



}
