/*
 * Models list rows: a plain AvailableForCoffeeListItem reports itself as a header, while the
 * subclass returns false from IsHeader() and carries one profile's display fields.
 */
package com.zenmelio.model;

public class AvailableForCoffeeModels {

    public static class AvailableForCoffeeListItem
    {
        public boolean IsHeader(){return true;}
    }

    public static class AvailableForCoffeeListItemViewModel extends AvailableForCoffeeListItem
    {
        public boolean IsHeader(){return false;}

        public String ProfileId;

        public String PictureId;

        public String Name;

        public int Age;

        public String Location;

        public String Body;

        public String Distance;

        public boolean InviteSent;

    }
}
