/*
 * Lists the integer ids of email templates and works out which of them a user may switch on or
 * off, depending on the current brand reported by GlobalConfig.
 */
package com.zenmelio.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Email
{
    public static final class EmailTemplateType
    {
        /**
         * Ids are grouped by their thousands digit, 1000s for account and profile mail up to 9000
         * for admin; the compiler does not check that two constants differ, so a new id must be
         * chosen by hand to be unique.
         */
        public static final int Account_Welcome_To_SelleLio = 1000, Account_SuccessfullyCreated_Email_Verified = 1001, Profile_NewMessage = 1002, Profile_NewVisit = 1022, Profile_GrantAccessToPrivatePhotos=1023, ProfileMatch = 1030, ProfileInterested = 1029,
                Account_ImageDeletedByAdmin = 1027, Account_Successfully_Verified = 1025, Account_Verification_Failed_TryAgain = 1026, Account_TextChangeNotValid = 1024,
                Account_ApplicantRemovedByAdmin = 1019, Account_ApplicantSuspended = 1020, Account_RemoveByProfile = 1008, Account_RemoveByAdmin = 1009, Account_TextChangedByAdmin = 1021, Account_VerifyEmailAddress = 1010, Profile_ResendPassword = 1015,
                Payment_Success=6000, Payment_Gift_Premium=6006, Payment_Subscription_ForcedCanceled=6007, Payment_Gift_Elite=6008, Payment_Refund=6009,
                Subscription_Renewed=6001, Subscription_WillExpire=6002, Subscription_RenewFailed=6003,
                Stream_Blink = 4007, Applicant_VotedIn = 2000, Applicant_VotedOut = 2001, Applicant_ExtendPeriod=2011,
                Event_Cancelled=7000, Admin_Error = 9000;
    }

    /**
     * EditableEmailNotifications asks GlobalConfig for the brand on every call: brand 3 gives
     * [1002, 1022, 4007], any other brand gives [1002, 1022, 4007, 7000]; copying Arrays.asList
     * into a new ArrayList returns a resizable list that callers can change without affecting
     * later calls.
     */
    public static class EmailSettings
    {
        // Brand 3 gets no event notifications
        public static List<Integer> EditableEmailNotifications() { return (GlobalConfig.CurrentBrand() == 3)
                ? new ArrayList<Integer>(Arrays.asList(EmailTemplateType.Profile_NewMessage, EmailTemplateType.Profile_NewVisit, EmailTemplateType.Stream_Blink))
                : new ArrayList<Integer>(Arrays.asList(EmailTemplateType.Profile_NewMessage, EmailTemplateType.Profile_NewVisit, EmailTemplateType.Stream_Blink, EmailTemplateType.Event_Cancelled)); }
    }
}
