/*
 * Holds a fixed catalogue of profile options. Each option is a Property with a numeric ID, a
 * display Name, a category code from ProfilePropertyType and, for height and weight, a Start/End
 * span. The option lists are built once as static fields, and GetAllProperties joins the profile
 * categories into one fresh list on each call. GetPropertyID, GetPropertyNameByID and
 * GetPropertyIndex scan that list, keeping only entries of the requested category before matching
 * a name or ID. The *Signup methods copy one option list and put a placeholder entry in front of
 * it, while LoginActivity and SortedBy build small untyped lists on every call.
 */
package com.zenmelio.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Instances are plain mutable holders. An option object taken from a static list is the same
 * object that appears in the combined list and in every *Signup copy, so a setter call on it shows
 * up everywhere that option is read.
 */
public class Property {
	
	/**
	 * Maps a ProfilePropertyType code to the label shown for that category. Twelve of the fifteen
	 * codes have an entry; Weight, Height and Car have none, so get returns null for them. The
	 * double-brace form builds an anonymous HashMap subclass whose initializer runs these put
	 * calls once, when Property is first loaded. The map stays mutable even though the field is
	 * final.
	 */
	public static final HashMap<Integer, String> PropertyTypeNameMap = new HashMap<Integer, String>() {{
		put(ProfilePropertyType.BodyType, "Body Type");
		put(ProfilePropertyType.EyeColor, "Eye Color");
		put(ProfilePropertyType.HairColor, "Hair Color");
		put(ProfilePropertyType.HomeStatus, "Home Status");
		// This label is worded as a prompt ending in a colon, unlike the plain category names next
		// to it.
		put(ProfilePropertyType.ReasonForUse, "I'm looking for:");
		put(ProfilePropertyType.RelationshipStatus, "Relationship Status");
		put(ProfilePropertyType.Drinking, "Drinking");
		put(ProfilePropertyType.Education, "Education");
		put(ProfilePropertyType.SexualOrientation, "Sexual Orientation");
		put(ProfilePropertyType.Smoking, "Smoking");
		// The Income category is labelled Net worth, the same text IncomeSignup uses for its
		// placeholder.
		put(ProfilePropertyType.Income, "Net worth");
		put(ProfilePropertyType.Job, "Job title");
	}};
	
    /**
     * Unique across the combined list from GetAllProperties, because each category uses its own
     * numeric range: body types 1-7, education 100-107, eye colours 200-208, hair colours 300-311,
     * jobs 1300-1325 and so on. The lookups still filter by category before comparing IDs.
     */
    private Integer ID;

    /**
     * Each accessor takes the field's own name. Java keeps fields and methods in separate
     * namespaces, so the field ID and the method ID() do not clash.
     */
    public Integer ID() {
        return ID;
    }

    /**
     * Setters change the shared instance. Renaming or renumbering an element of a static list
     * changes the result of every later lookup that reaches it.
     */
    public void setID(Integer ID) {
        this.ID = ID;
    }


    /**
     * Display text. GetPropertyID and GetPropertyIndex compare it exactly and case-sensitively,
     * and Key derives a compact form from it.
     */
    private String Name;

    public String Name() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Category code from ProfilePropertyType. It is null for objects made with the two-argument
     * constructor, such as the LoginActivity and SortedBy entries, and it is -1 for the *Signup
     * placeholders.
     */
    private Integer Type;

    public Integer Type() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    /**
     * Lower end of the span an option covers. It holds the same number as the metric label:
     * centimetres for height and kilograms for weight. It is null for categorical options and 0
     * for the placeholders.
     */
    private Integer Start;

    public Integer Start() {
        return Start;
    }

    public void setStart(Integer Start) {
        this.Start = Start;
    }

    /**
     * Upper end of the span. Each height or weight option's End equals the next option's Start, so
     * the spans follow one another without gaps, for example 150-152 then 152-155. In the *Signup
     * placeholders this field holds the category code instead.
     */
    private Integer End;

    public Integer End() {
        return End;
    }

    public void setEnd(Integer End) {
        this.End = End;
    }


    /**
     * Leaves Type, Start and End null. Key must not be called on such an object, because it calls
     * Type.equals and would throw NullPointerException.
     */
    public Property(Integer ID, String Name) {
        this.ID = ID;
        this.Name = Name;
    }

    /**
     * Used for categorical options; Start and End stay null.
     */
    public Property(Integer ID, String Name, Integer Type) {
        this.ID = ID;
        this.Name = Name;
        this.Type = Type;
    }

    /**
     * Used for height and weight options. The *Signup placeholders also use it and pass the
     * category code in the End position.
     */
    public Property(Integer ID, String Name, Integer Type, Integer Start, Integer End) {
        this.ID = ID;
        this.Name = Name;
        this.Type = Type;
        this.Start = Start;
        this.End = End;

    }

    /**
     * Builds an identifier-like key from Name. Height and weight names are returned unchanged.
     * Every other name keeps only letters and digits: "It's complicated" becomes "Itscomplicated",
     * "PHD/Post doctorate" becomes "PHDPostdoctorate" and "50,000 - 100,000" becomes
     * "50000100000".
     */
    public String Key() {
        // Type must be non-null here. The int constants are boxed to Integer and compared by
        // value.
        if (Type.equals(ProfilePropertyType.Height) ||
                Type.equals(ProfilePropertyType.Weight)) {
            // Height and weight labels keep their punctuation, so a key such as 5'7" (170 cm) or
            // 110 lbs. (50 kg.) still contains quotes, spaces, brackets and dots.
            return Name;
        } else {
            char[] Chars = Name.toCharArray();
            StringBuilder newChars = new StringBuilder();

            for (char c : Chars) {
                // Character.isLetterOrDigit accepts Unicode letters and digits, so accented
                // letters survive while spaces, apostrophes, slashes, commas and symbols such as <
                // and > are dropped. Two names that differ only in punctuation therefore produce
                // the same key.
                if (Character.isLetterOrDigit(c)) {
                    newChars.append(c);
                }
            }
            // A name made only of punctuation and spaces produces an empty key.
            return newChars.toString();
        }
    }

    /**
     * Returns a new combined list on each call. Callers may add to it or remove from it without
     * touching the static option lists, but the Property objects inside are shared.
     */
    public static List<Property> Properties() {
        return GetAllProperties();
    }

    /**
     * Numeric codes used as Property.Type, as the keys of PropertyTypeNameMap and as the End value
     * of each *Signup placeholder. The option lists, the map and the placeholders refer to these
     * constants by name.
     */
    public final static class ProfilePropertyType {
        /**
         * Codes run from 0 to 14 with no gaps or repeats. The value -1, used as the Type of the
         * *Signup placeholders, matches none of them.
         */
        public static final int BodyType = 0;
        public static final int Education = 1;
        public static final int EyeColor = 2;
        public static final int HairColor = 3;
        public static final int HomeStatus = 4;
        public static final int ReasonForUse = 5;
        public static final int RelationshipStatus = 6;
        public static final int SexualOrientation = 7;
        public static final int Smoking = 8;
        public static final int Drinking = 9;
        public static final int Income = 10;
        /**
         * Weight and Height are the only two codes whose option names Key returns unchanged.
         */
        public static final int Weight = 11;
        public static final int Height = 12;
        public static final int Job = 13;
        /**
         * Car is the highest code, 14. Only CarOwnerStatus and the CarOwnerSignup placeholder use
         * it.
         */
        public static final int Car = 14;
    }

    /**
     * Height options labelled in centimetres. The IDs 1200-1230 and the Start/End spans are
     * identical in HeightMetric, HeightImperial and Height, so an ID stored from any of the three
     * lists names the same span; only Name differs. The last span, 226 to 250, is wider than the
     * others, which are 2 or 3 cm.
     */
    public final static List<Property> HeightMetric = new ArrayList<>(Arrays.asList(
            new Property(1200, "150 cm", Property.ProfilePropertyType.Height, 150, 152),
            new Property(1201, "152 cm", Property.ProfilePropertyType.Height, 152, 155),
            new Property(1202, "155 cm", Property.ProfilePropertyType.Height, 155, 157),
            new Property(1203, "157 cm", Property.ProfilePropertyType.Height, 157, 160),
            new Property(1204, "160 cm", Property.ProfilePropertyType.Height, 160, 163),
            new Property(1205, "163 cm", Property.ProfilePropertyType.Height, 163, 165),
            new Property(1206, "165 cm", Property.ProfilePropertyType.Height, 165, 168),
            new Property(1207, "168 cm", Property.ProfilePropertyType.Height, 168, 170),
            new Property(1208, "170 cm", Property.ProfilePropertyType.Height, 170, 172),
            new Property(1209, "172 cm", Property.ProfilePropertyType.Height, 172, 175),
            new Property(1210, "175 cm", Property.ProfilePropertyType.Height, 175, 178),
            new Property(1211, "178 cm", Property.ProfilePropertyType.Height, 178, 180),
            new Property(1212, "180 cm", Property.ProfilePropertyType.Height, 180, 183),
            new Property(1213, "183 cm", Property.ProfilePropertyType.Height, 183, 185),
            new Property(1214, "185 cm", Property.ProfilePropertyType.Height, 185, 188),
            new Property(1215, "188 cm", Property.ProfilePropertyType.Height, 188, 191),
            new Property(1216, "191 cm", Property.ProfilePropertyType.Height, 191, 193),
            new Property(1217, "193 cm", Property.ProfilePropertyType.Height, 193, 196),
            new Property(1218, "196 cm", Property.ProfilePropertyType.Height, 196, 198),
            new Property(1219, "198 cm", Property.ProfilePropertyType.Height, 198, 201),
            new Property(1220, "201 cm", Property.ProfilePropertyType.Height, 201, 203),
            new Property(1221, "203 cm", Property.ProfilePropertyType.Height, 203, 206),
            new Property(1222, "206 cm", Property.ProfilePropertyType.Height, 206, 208),
            new Property(1223, "208 cm", Property.ProfilePropertyType.Height, 208, 211),
            new Property(1224, "211 cm", Property.ProfilePropertyType.Height, 211, 213),
            new Property(1225, "213 cm", Property.ProfilePropertyType.Height, 213, 216),
            new Property(1226, "216 cm", Property.ProfilePropertyType.Height, 216, 218),
            new Property(1227, "218 cm", Property.ProfilePropertyType.Height, 218, 221),
            new Property(1228, "221 cm", Property.ProfilePropertyType.Height, 221, 224),
            new Property(1229, "224 cm", Property.ProfilePropertyType.Height, 224, 226),
            new Property(1230, "226 cm", Property.ProfilePropertyType.Height, 226, 250)));

    /**
     * Feet-and-inches labels for the same 31 spans, written without a closing inch mark. These
     * names are not in the combined list, so GetPropertyID(Height, "5'7") returns -1; name lookups
     * only search the labels of the Height list.
     */
    public final static List<Property> HeightImperial = new ArrayList<>(Arrays.asList(
            new Property(1200, "4\'11", Property.ProfilePropertyType.Height, 150, 152),
            new Property(1201, "5\'0", Property.ProfilePropertyType.Height, 152, 155),
            new Property(1202, "5\'1", Property.ProfilePropertyType.Height, 155, 157),
            new Property(1203, "5\'2", Property.ProfilePropertyType.Height, 157, 160),
            new Property(1204, "5\'3", Property.ProfilePropertyType.Height, 160, 163),
            new Property(1205, "5\'4", Property.ProfilePropertyType.Height, 163, 165),
            new Property(1206, "5\'5", Property.ProfilePropertyType.Height, 165, 168),
            new Property(1207, "5\'6", Property.ProfilePropertyType.Height, 168, 170),
            new Property(1208, "5\'7", Property.ProfilePropertyType.Height, 170, 172),
            new Property(1209, "5\'8", Property.ProfilePropertyType.Height, 172, 175),
            new Property(1210, "5\'9", Property.ProfilePropertyType.Height, 175, 178),
            new Property(1211, "5\'10", Property.ProfilePropertyType.Height, 178, 180),
            new Property(1212, "5\'11", Property.ProfilePropertyType.Height, 180, 183),
            new Property(1213, "6\'0", Property.ProfilePropertyType.Height, 183, 185),
            new Property(1214, "6\'1", Property.ProfilePropertyType.Height, 185, 188),
            new Property(1215, "6\'2", Property.ProfilePropertyType.Height, 188, 191),
            new Property(1216, "6\'3", Property.ProfilePropertyType.Height, 191, 193),
            new Property(1217, "6\'4", Property.ProfilePropertyType.Height, 193, 196),
            new Property(1218, "6\'5", Property.ProfilePropertyType.Height, 196, 198),
            new Property(1219, "6\'6", Property.ProfilePropertyType.Height, 198, 201),
            new Property(1220, "6\'7", Property.ProfilePropertyType.Height, 201, 203),
            new Property(1221, "6\'8", Property.ProfilePropertyType.Height, 203, 206),
            new Property(1222, "6\'9", Property.ProfilePropertyType.Height, 206, 208),
            new Property(1223, "6\'10", Property.ProfilePropertyType.Height, 208, 211),
            new Property(1224, "6\'11", Property.ProfilePropertyType.Height, 211, 213),
            new Property(1225, "7\'0", Property.ProfilePropertyType.Height, 213, 216),
            new Property(1226, "7\'1", Property.ProfilePropertyType.Height, 216, 218),
            new Property(1227, "7\'2", Property.ProfilePropertyType.Height, 218, 221),
            new Property(1228, "7\'3", Property.ProfilePropertyType.Height, 221, 224),
            new Property(1229, "7\'4", Property.ProfilePropertyType.Height, 224, 226),
            new Property(1230, "7\'5", Property.ProfilePropertyType.Height, 226, 250)));

    /**
     * Weight options labelled in kilograms, one per kilogram from 40 to 120, with End = Start + 1.
     * The IDs do not follow weight order: 40-46 kg use 1101-1107, 47-60 kg use 1168-1181 and
     * 61-120 kg use 1108-1167. An ID therefore cannot be computed from a weight and must be looked
     * up.
     */
    public final static List<Property> WeightMetric = new
            ArrayList<>(Arrays.asList(
            new Property(1101, "40 kg.", Property.ProfilePropertyType.Weight, 40, 41),
            new Property(1102, "41 kg.", Property.ProfilePropertyType.Weight, 41, 42),
            new Property(1103, "42 kg.", Property.ProfilePropertyType.Weight, 42, 43),
            new Property(1104, "43 kg.", Property.ProfilePropertyType.Weight, 43, 44),
            new Property(1105, "44 kg.", Property.ProfilePropertyType.Weight, 44, 45),
            new Property(1106, "45 kg.", Property.ProfilePropertyType.Weight, 45, 46),
            new Property(1107, "46 kg.", Property.ProfilePropertyType.Weight, 46, 47),
            new Property(1168, "47 kg.", Property.ProfilePropertyType.Weight, 47, 48),
            new Property(1169, "48 kg.", Property.ProfilePropertyType.Weight, 48, 49),
            new Property(1170, "49 kg.", Property.ProfilePropertyType.Weight, 49, 50),
            new Property(1171, "50 kg.", Property.ProfilePropertyType.Weight, 50, 51),
            new Property(1172, "51 kg.", Property.ProfilePropertyType.Weight, 51, 52),
            new Property(1173, "52 kg.", Property.ProfilePropertyType.Weight, 52, 53),
            new Property(1174, "53 kg.", Property.ProfilePropertyType.Weight, 53, 54),
            new Property(1175, "54 kg.", Property.ProfilePropertyType.Weight, 54, 55),
            new Property(1176, "55 kg.", Property.ProfilePropertyType.Weight, 55, 56),
            new Property(1177, "56 kg.", Property.ProfilePropertyType.Weight, 56, 57),
            new Property(1178, "57 kg.", Property.ProfilePropertyType.Weight, 57, 58),
            new Property(1179, "58 kg.", Property.ProfilePropertyType.Weight, 58, 59),
            new Property(1180, "59 kg.", Property.ProfilePropertyType.Weight, 59, 60),
            new Property(1181, "60 kg.", Property.ProfilePropertyType.Weight, 60, 61),
            new Property(1108, "61 kg.", Property.ProfilePropertyType.Weight, 61, 62),
            new Property(1109, "62 kg.", Property.ProfilePropertyType.Weight, 62, 63),
            new Property(1110, "63 kg.", Property.ProfilePropertyType.Weight, 63, 64),
            new Property(1111, "64 kg.", Property.ProfilePropertyType.Weight, 64, 65),
            new Property(1112, "65 kg.", Property.ProfilePropertyType.Weight, 65, 66),
            new Property(1113, "66 kg.", Property.ProfilePropertyType.Weight, 66, 67),
            new Property(1114, "67 kg.", Property.ProfilePropertyType.Weight, 67, 68),
            new Property(1115, "68 kg.", Property.ProfilePropertyType.Weight, 68, 69),
            new Property(1116, "69 kg.", Property.ProfilePropertyType.Weight, 69, 70),
            new Property(1117, "70 kg.", Property.ProfilePropertyType.Weight, 70, 71),
            new Property(1118, "71 kg.", Property.ProfilePropertyType.Weight, 71, 72),
            new Property(1119, "72 kg.", Property.ProfilePropertyType.Weight, 72, 73),
            new Property(1120, "73 kg.", Property.ProfilePropertyType.Weight, 73, 74),
            new Property(1121, "74 kg.", Property.ProfilePropertyType.Weight, 74, 75),
            new Property(1122, "75 kg.", Property.ProfilePropertyType.Weight, 75, 76),
            new Property(1123, "76 kg.", Property.ProfilePropertyType.Weight, 76, 77),
            new Property(1124, "77 kg.", Property.ProfilePropertyType.Weight, 77, 78),
            new Property(1125, "78 kg.", Property.ProfilePropertyType.Weight, 78, 79),
            new Property(1126, "79 kg.", Property.ProfilePropertyType.Weight, 79, 80),
            new Property(1127, "80 kg.", Property.ProfilePropertyType.Weight, 80, 81),
            new Property(1128, "81 kg.", Property.ProfilePropertyType.Weight, 81, 82),
            new Property(1129, "82 kg.", Property.ProfilePropertyType.Weight, 82, 83),
            new Property(1130, "83 kg.", Property.ProfilePropertyType.Weight, 83, 84),
            new Property(1131, "84 kg.", Property.ProfilePropertyType.Weight, 84, 85),
            new Property(1132, "85 kg.", Property.ProfilePropertyType.Weight, 85, 86),
            new Property(1133, "86 kg.", Property.ProfilePropertyType.Weight, 86, 87),
            new Property(1134, "87 kg.", Property.ProfilePropertyType.Weight, 87, 88),
            new Property(1135, "88 kg.", Property.ProfilePropertyType.Weight, 88, 89),
            new Property(1136, "89 kg.", Property.ProfilePropertyType.Weight, 89, 90),
            new Property(1137, "90 kg.", Property.ProfilePropertyType.Weight, 90, 91),
            new Property(1138, "91 kg.", Property.ProfilePropertyType.Weight, 91, 92),
            new Property(1139, "92 kg.", Property.ProfilePropertyType.Weight, 92, 93),
            new Property(1140, "93 kg.", Property.ProfilePropertyType.Weight, 93, 94),
            new Property(1141, "94 kg.", Property.ProfilePropertyType.Weight, 94, 95),
            new Property(1142, "95 kg.", Property.ProfilePropertyType.Weight, 95, 96),
            new Property(1143, "96 kg.", Property.ProfilePropertyType.Weight, 96, 97),
            new Property(1144, "97 kg.", Property.ProfilePropertyType.Weight, 97, 98),
            new Property(1145, "98 kg.", Property.ProfilePropertyType.Weight, 98, 99),
            new Property(1146, "99 kg.", Property.ProfilePropertyType.Weight, 99, 100),
            new Property(1147, "100 kg.", Property.ProfilePropertyType.Weight, 100, 101),
            new Property(1148, "101 kg.", Property.ProfilePropertyType.Weight, 101, 102),
            new Property(1149, "102 kg.", Property.ProfilePropertyType.Weight, 102, 103),
            new Property(1150, "103 kg.", Property.ProfilePropertyType.Weight, 103, 104),
            new Property(1151, "104 kg.", Property.ProfilePropertyType.Weight, 104, 105),
            new Property(1152, "105 kg.", Property.ProfilePropertyType.Weight, 105, 106),
            new Property(1153, "106 kg.", Property.ProfilePropertyType.Weight, 106, 107),
            new Property(1154, "107 kg.", Property.ProfilePropertyType.Weight, 107, 108),
            new Property(1155, "108 kg.", Property.ProfilePropertyType.Weight, 108, 109),
            new Property(1156, "109 kg.", Property.ProfilePropertyType.Weight, 109, 110),
            new Property(1157, "110 kg.", Property.ProfilePropertyType.Weight, 110, 111),
            new Property(1158, "111 kg.", Property.ProfilePropertyType.Weight, 111, 112),
            new Property(1159, "112 kg.", Property.ProfilePropertyType.Weight, 112, 113),
            new Property(1160, "113 kg.", Property.ProfilePropertyType.Weight, 113, 114),
            new Property(1161, "114 kg.", Property.ProfilePropertyType.Weight, 114, 115),
            new Property(1162, "115 kg.", Property.ProfilePropertyType.Weight, 115, 116),
            new Property(1163, "116 kg.", Property.ProfilePropertyType.Weight, 116, 117),
            new Property(1164, "117 kg.", Property.ProfilePropertyType.Weight, 117, 118),
            new Property(1165, "118 kg.", Property.ProfilePropertyType.Weight, 118, 119),
            new Property(1166, "119 kg.", Property.ProfilePropertyType.Weight, 119, 120),
            new Property(1167, "120 kg.", Property.ProfilePropertyType.Weight, 120, 121)));

    /**
     * Pound labels for the same 81 IDs and spans as WeightMetric. Start and End stay in kilograms,
     * so the label and the span use different units. For example, ID 1171 is "110 lbs." with the
     * span 50 to 51.
     */
    public final static List<Property> WeightImperial = new
            ArrayList<>(Arrays.asList(
            new Property(1101, "88 lbs.", Property.ProfilePropertyType.Weight, 40, 41),
            new Property(1102, "90 lbs.", Property.ProfilePropertyType.Weight, 41, 42),
            new Property(1103, "92 lbs.", Property.ProfilePropertyType.Weight, 42, 43),
            new Property(1104, "95 lbs.", Property.ProfilePropertyType.Weight, 43, 44),
            new Property(1105, "97 lbs.", Property.ProfilePropertyType.Weight, 44, 45),
            new Property(1106, "99 lbs.", Property.ProfilePropertyType.Weight, 45, 46),
            new Property(1107, "101 lbs.", Property.ProfilePropertyType.Weight, 46, 47),
            new Property(1168, "103 lbs.", Property.ProfilePropertyType.Weight, 47, 48),
            new Property(1169, "106 lbs.", Property.ProfilePropertyType.Weight, 48, 49),
            new Property(1170, "108 lbs.", Property.ProfilePropertyType.Weight, 49, 50),
            new Property(1171, "110 lbs.", Property.ProfilePropertyType.Weight, 50, 51),
            new Property(1172, "112 lbs.", Property.ProfilePropertyType.Weight, 51, 52),
            new Property(1173, "114 lbs.", Property.ProfilePropertyType.Weight, 52, 53),
            new Property(1174, "117 lbs.", Property.ProfilePropertyType.Weight, 53, 54),
            new Property(1175, "119 lbs.", Property.ProfilePropertyType.Weight, 54, 55),
            new Property(1176, "121 lbs.", Property.ProfilePropertyType.Weight, 55, 56),
            new Property(1177, "123 lbs.", Property.ProfilePropertyType.Weight, 56, 57),
            new Property(1178, "125 lbs.", Property.ProfilePropertyType.Weight, 57, 58),
            new Property(1179, "128 lbs.", Property.ProfilePropertyType.Weight, 58, 59),
            new Property(1180, "130 lbs.", Property.ProfilePropertyType.Weight, 59, 60),
            new Property(1181, "132 lbs.", Property.ProfilePropertyType.Weight, 60, 61),
            new Property(1108, "134 lbs.", Property.ProfilePropertyType.Weight, 61, 62),
            new Property(1109, "136 lbs.", Property.ProfilePropertyType.Weight, 62, 63),
            new Property(1110, "139 lbs.", Property.ProfilePropertyType.Weight, 63, 64),
            new Property(1111, "141 lbs.", Property.ProfilePropertyType.Weight, 64, 65),
            new Property(1112, "143 lbs.", Property.ProfilePropertyType.Weight, 65, 66),
            new Property(1113, "145 lbs.", Property.ProfilePropertyType.Weight, 66, 67),
            new Property(1114, "147 lbs.", Property.ProfilePropertyType.Weight, 67, 68),
            new Property(1115, "150 lbs.", Property.ProfilePropertyType.Weight, 68, 69),
            new Property(1116, "152 lbs.", Property.ProfilePropertyType.Weight, 69, 70),
            new Property(1117, "154 lbs.", Property.ProfilePropertyType.Weight, 70, 71),
            new Property(1118, "156 lbs.", Property.ProfilePropertyType.Weight, 71, 72),
            new Property(1119, "158 lbs.", Property.ProfilePropertyType.Weight, 72, 73),
            new Property(1120, "161 lbs.", Property.ProfilePropertyType.Weight, 73, 74),
            new Property(1121, "163 lbs.", Property.ProfilePropertyType.Weight, 74, 75),
            new Property(1122, "165 lbs.", Property.ProfilePropertyType.Weight, 75, 76),
            new Property(1123, "167 lbs.", Property.ProfilePropertyType.Weight, 76, 77),
            new Property(1124, "169 lbs.", Property.ProfilePropertyType.Weight, 77, 78),
            new Property(1125, "172 lbs.", Property.ProfilePropertyType.Weight, 78, 79),
            new Property(1126, "174 lbs.", Property.ProfilePropertyType.Weight, 79, 80),
            new Property(1127, "176 lbs.", Property.ProfilePropertyType.Weight, 80, 81),
            new Property(1128, "178 lbs.", Property.ProfilePropertyType.Weight, 81, 82),
            new Property(1129, "180 lbs.", Property.ProfilePropertyType.Weight, 82, 83),
            new Property(1130, "183 lbs.", Property.ProfilePropertyType.Weight, 83, 84),
            new Property(1131, "185 lbs.", Property.ProfilePropertyType.Weight, 84, 85),
            new Property(1132, "187 lbs.", Property.ProfilePropertyType.Weight, 85, 86),
            new Property(1133, "189 lbs.", Property.ProfilePropertyType.Weight, 86, 87),
            new Property(1134, "192 lbs.", Property.ProfilePropertyType.Weight, 87, 88),
            new Property(1135, "194 lbs.", Property.ProfilePropertyType.Weight, 88, 89),
            new Property(1136, "196 lbs.", Property.ProfilePropertyType.Weight, 89, 90),
            new Property(1137, "198 lbs.", Property.ProfilePropertyType.Weight, 90, 91),
            new Property(1138, "200 lbs.", Property.ProfilePropertyType.Weight, 91, 92),
            new Property(1139, "202 lbs.", Property.ProfilePropertyType.Weight, 92, 93),
            new Property(1140, "205 lbs.", Property.ProfilePropertyType.Weight, 93, 94),
            new Property(1141, "207 lbs.", Property.ProfilePropertyType.Weight, 94, 95),
            new Property(1142, "209 lbs.", Property.ProfilePropertyType.Weight, 95, 96),
            new Property(1143, "211 lbs.", Property.ProfilePropertyType.Weight, 96, 97),
            new Property(1144, "213 lbs.", Property.ProfilePropertyType.Weight, 97, 98),
            new Property(1145, "216 lbs.", Property.ProfilePropertyType.Weight, 98, 99),
            new Property(1146, "218 lbs.", Property.ProfilePropertyType.Weight, 99, 100),
            new Property(1147, "220 lbs.", Property.ProfilePropertyType.Weight, 100, 101),
            new Property(1148, "222 lbs.", Property.ProfilePropertyType.Weight, 101, 102),
            new Property(1149, "224 lbs.", Property.ProfilePropertyType.Weight, 102, 103),
            new Property(1150, "227 lbs.", Property.ProfilePropertyType.Weight, 103, 104),
            new Property(1151, "229 lbs.", Property.ProfilePropertyType.Weight, 104, 105),
            new Property(1152, "231 lbs.", Property.ProfilePropertyType.Weight, 105, 106),
            new Property(1153, "233 lbs.", Property.ProfilePropertyType.Weight, 106, 107),
            new Property(1154, "235 lbs.", Property.ProfilePropertyType.Weight, 107, 108),
            new Property(1155, "238 lbs.", Property.ProfilePropertyType.Weight, 108, 109),
            new Property(1156, "240 lbs.", Property.ProfilePropertyType.Weight, 109, 110),
            new Property(1157, "242 lbs.", Property.ProfilePropertyType.Weight, 110, 111),
            new Property(1158, "244 lbs.", Property.ProfilePropertyType.Weight, 111, 112),
            new Property(1159, "246 lbs.", Property.ProfilePropertyType.Weight, 112, 113),
            new Property(1160, "249 lbs.", Property.ProfilePropertyType.Weight, 113, 114),
            new Property(1161, "251 lbs.", Property.ProfilePropertyType.Weight, 114, 115),
            new Property(1162, "253 lbs.", Property.ProfilePropertyType.Weight, 115, 116),
            new Property(1163, "255 lbs.", Property.ProfilePropertyType.Weight, 116, 117),
            new Property(1164, "257 lbs.", Property.ProfilePropertyType.Weight, 117, 118),
            new Property(1165, "260 lbs.", Property.ProfilePropertyType.Weight, 118, 119),
            new Property(1166, "262 lbs.", Property.ProfilePropertyType.Weight, 119, 120),
            new Property(1167, "264 lbs.", Property.ProfilePropertyType.Weight, 120, 121)));

    // Properties List

    public final static List<Property> BodyTypes = new
            ArrayList<>(Arrays.asList(
            new Property(1, "Slim", Property.ProfilePropertyType.BodyType),
            new Property(2, "Average", Property.ProfilePropertyType.BodyType),
            new Property(3, "Toned", Property.ProfilePropertyType.BodyType),
            new Property(4, "Athletic", Property.ProfilePropertyType.BodyType),
            new Property(5, "Muscular", Property.ProfilePropertyType.BodyType),
            new Property(6, "Cuddly", Property.ProfilePropertyType.BodyType),
            new Property(7, "Ample", Property.ProfilePropertyType.BodyType)));

    /**
     * This field and Job are not final, unlike most of the option lists, so the reference itself
     * can be reassigned. GetAllProperties and the *Signup methods read whatever list the field
     * holds at call time.
     */
    public static List<Property> SexualOrientation = new
            ArrayList<>(Arrays.asList(
            new Property(700, "Straight", Property.ProfilePropertyType.SexualOrientation),
            new Property(701, "Gay", Property.ProfilePropertyType.SexualOrientation),
            new Property(702, "Bisexual", Property.ProfilePropertyType.SexualOrientation)));

    /**
     * Job options 1300-1325, 26 entries. GetPropertyIndex compares against Job.size(), which
     * assumes this list is the last block added in GetAllProperties.
     */
    public static List<Property> Job = new
            ArrayList<>(Arrays.asList(
            new Property(1300, "Administration", Property.ProfilePropertyType.Job),
            new Property(1301, "Architecture", Property.ProfilePropertyType.Job),
            new Property(1302, "Artist", Property.ProfilePropertyType.Job),
            new Property(1303, "Computers", Property.ProfilePropertyType.Job),
            new Property(1304, "Construction", Property.ProfilePropertyType.Job),
            new Property(1305, "Design", Property.ProfilePropertyType.Job),
            new Property(1306, "Education", Property.ProfilePropertyType.Job),
            new Property(1307, "Engineering", Property.ProfilePropertyType.Job),
            new Property(1308, "Entrepreneur", Property.ProfilePropertyType.Job),
            new Property(1309, "Fashion", Property.ProfilePropertyType.Job),
            new Property(1310, "Financial", Property.ProfilePropertyType.Job),
            new Property(1311, "Government", Property.ProfilePropertyType.Job),
            new Property(1312, "Hospitality", Property.ProfilePropertyType.Job),
            new Property(1313, "Law enforcement", Property.ProfilePropertyType.Job),
            new Property(1314, "Law", Property.ProfilePropertyType.Job),
            new Property(1315, "Management", Property.ProfilePropertyType.Job),
            new Property(1316, "Marketing", Property.ProfilePropertyType.Job),
            new Property(1317, "Medicine", Property.ProfilePropertyType.Job),
            new Property(1318, "Military", Property.ProfilePropertyType.Job),
            new Property(1319, "Nonprofit", Property.ProfilePropertyType.Job),
            new Property(1320, "Performing Arts", Property.ProfilePropertyType.Job),
            new Property(1321, "Restaurant", Property.ProfilePropertyType.Job),
            new Property(1322, "Retail", Property.ProfilePropertyType.Job),
            new Property(1323, "Retired", Property.ProfilePropertyType.Job),
            new Property(1324, "Student", Property.ProfilePropertyType.Job),
            new Property(1325, "Teacher", Property.ProfilePropertyType.Job)
    ));

    /**
     * IDs 200-208. The name "Other" also occurs in HairColor and ReasonForUse, so a name lookup
     * needs the category code to pick the right one.
     */
    public final static List<Property> EyeColor = new
            ArrayList<>(Arrays.asList(
            new Property(200, "Green", Property.ProfilePropertyType.EyeColor),
            new Property(201, "Hazel", Property.ProfilePropertyType.EyeColor),
            new Property(202, "Blue", Property.ProfilePropertyType.EyeColor),
            new Property(203, "Dark blue", Property.ProfilePropertyType.EyeColor),
            new Property(204, "Grey", Property.ProfilePropertyType.EyeColor),
            new Property(205, "Brown", Property.ProfilePropertyType.EyeColor),
            new Property(206, "Dark brown", Property.ProfilePropertyType.EyeColor),
            new Property(207, "Light brown", Property.ProfilePropertyType.EyeColor),
            new Property(208, "Other", Property.ProfilePropertyType.EyeColor)
    ));
    /**
     * IDs 100-107 follow list order, so here an option's position equals its ID minus 100. That
     * does not hold for Weight, where positions and IDs diverge.
     */
    public final static List<Property> Education = new
            ArrayList<>(Arrays.asList(
            new Property(100, "High School", Property.ProfilePropertyType.Education),
            new Property(101, "Some College", Property.ProfilePropertyType.Education),
            new Property(102, "Some University", Property.ProfilePropertyType.Education),
            new Property(103, "Associate degree", Property.ProfilePropertyType.Education),
            new Property(104, "Graduate degree", Property.ProfilePropertyType.Education),
            new Property(105, "PHD/Post doctorate", Property.ProfilePropertyType.Education),
            new Property(106, "Bachelors degree", Property.ProfilePropertyType.Education),
            new Property(107, "Masters degree", Property.ProfilePropertyType.Education)
    ));

    /**
     * IDs 300-311. HairColorsSignup puts its placeholder before these, which moves White from
     * position 0 to position 1.
     */
    public final static List<Property> HairColor = new
            ArrayList<>(Arrays.asList(
            new Property(300, "White", Property.ProfilePropertyType.HairColor),
            new Property(301, "Blonde", Property.ProfilePropertyType.HairColor),
            new Property(302, "Dark blonde", Property.ProfilePropertyType.HairColor),
            new Property(303, "Brown", Property.ProfilePropertyType.HairColor),
            new Property(304, "Dark brown", Property.ProfilePropertyType.HairColor),
            new Property(305, "Black", Property.ProfilePropertyType.HairColor),
            new Property(306, "Grey", Property.ProfilePropertyType.HairColor),
            new Property(307, "Red", Property.ProfilePropertyType.HairColor),
            new Property(308, "Auburn", Property.ProfilePropertyType.HairColor),
            new Property(309, "Ever changing", Property.ProfilePropertyType.HairColor),
            new Property(310, "Bald", Property.ProfilePropertyType.HairColor),
            new Property(311, "Other", Property.ProfilePropertyType.HairColor)
    ));

    /**
     * Height list with both units in each label, for example 5'7" (170 cm) for ID 1208.
     * GetAllProperties uses this list, not HeightMetric or HeightImperial, so name lookups for
     * height must pass these combined labels.
     */
    public final static List<Property> Height = new
            ArrayList<>(Arrays.asList(
            new Property(1200, "4\'11\" (150 cm)", Property.ProfilePropertyType.Height, 150, 152),
            new Property(1201, "5\'0\" (152 cm)", Property.ProfilePropertyType.Height, 152, 155),
            new Property(1202, "5\'1\" (155 cm)", Property.ProfilePropertyType.Height, 155, 157),
            new Property(1203, "5\'2\" (157 cm)", Property.ProfilePropertyType.Height, 157, 160),
            new Property(1204, "5\'3\" (160 cm)", Property.ProfilePropertyType.Height, 160, 163),
            new Property(1205, "5\'4\" (163 cm)", Property.ProfilePropertyType.Height, 163, 165),
            new Property(1206, "5\'5\" (165 cm)", Property.ProfilePropertyType.Height, 165, 168),
            new Property(1207, "5\'6\" (168 cm)", Property.ProfilePropertyType.Height, 168, 170),
            new Property(1208, "5\'7\" (170 cm)", Property.ProfilePropertyType.Height, 170, 172),
            new Property(1209, "5\'8\" (172 cm)", Property.ProfilePropertyType.Height, 172, 175),
            new Property(1210, "5\'9\" (175 cm)", Property.ProfilePropertyType.Height, 175, 178),
            new Property(1211, "5\'10\" (178 cm)", Property.ProfilePropertyType.Height, 178, 180),
            new Property(1212, "5\'11\" (180 cm)", Property.ProfilePropertyType.Height, 180, 183),
            new Property(1213, "6\'0\" (183 cm)", Property.ProfilePropertyType.Height, 183, 185),
            new Property(1214, "6\'1\" (185 cm)", Property.ProfilePropertyType.Height, 185, 188),
            new Property(1215, "6\'2\" (188 cm)", Property.ProfilePropertyType.Height, 188, 191),
            new Property(1216, "6\'3\" (191 cm)", Property.ProfilePropertyType.Height, 191, 193),
            new Property(1217, "6\'4\" (193 cm)", Property.ProfilePropertyType.Height, 193, 196),
            new Property(1218, "6\'5\" (196 cm)", Property.ProfilePropertyType.Height, 196, 198),
            new Property(1219, "6\'6\" (198 cm)", Property.ProfilePropertyType.Height, 198, 201),
            new Property(1220, "6\'7\" (201 cm)", Property.ProfilePropertyType.Height, 201, 203),
            new Property(1221, "6\'8\" (203 cm)", Property.ProfilePropertyType.Height, 203, 206),
            new Property(1222, "6\'9\" (206 cm)", Property.ProfilePropertyType.Height, 206, 208),
            new Property(1223, "6\'10\" (208 cm)", Property.ProfilePropertyType.Height, 208, 211),
            new Property(1224, "6\'11\" (211 cm)", Property.ProfilePropertyType.Height, 211, 213),
            new Property(1225, "7\'0\" (213 cm)", Property.ProfilePropertyType.Height, 213, 216),
            new Property(1226, "7\'1\" (216 cm)", Property.ProfilePropertyType.Height, 216, 218),
            new Property(1227, "7\'2\" (218 cm)", Property.ProfilePropertyType.Height, 218, 221),
            new Property(1228, "7\'3\" (221 cm)", Property.ProfilePropertyType.Height, 221, 224),
            new Property(1229, "7\'4\" (224 cm)", Property.ProfilePropertyType.Height, 224, 226),
            new Property(1230, "7\'5\" (226 cm)", Property.ProfilePropertyType.Height, 226, 250)
    ));

    /**
     * Weight list with both units in each label, for example "110 lbs. (50 kg.)" for ID 1171. It
     * carries the same out-of-order IDs as WeightMetric and is the weight list GetAllProperties
     * includes.
     */
    public final static List<Property> Weight = new
            ArrayList<>(Arrays.asList(
            new Property(1101, "88 lbs. (40 kg.)", Property.ProfilePropertyType.Weight, 40, 41),
            new Property(1102, "90 lbs. (41 kg.)", Property.ProfilePropertyType.Weight, 41, 42),
            new Property(1103, "92 lbs. (42 kg.)", Property.ProfilePropertyType.Weight, 42, 43),
            new Property(1104, "95 lbs. (43 kg.)", Property.ProfilePropertyType.Weight, 43, 44),
            new Property(1105, "97 lbs. (44 kg.)", Property.ProfilePropertyType.Weight, 44, 45),
            new Property(1106, "99 lbs. (45 kg.)", Property.ProfilePropertyType.Weight, 45, 46),
            new Property(1107, "101 lbs. (46 kg.)", Property.ProfilePropertyType.Weight, 46
                    , 47),
            new Property(1168, "103 lbs. (47 kg.)", Property.ProfilePropertyType.Weight, 47, 48),
            new Property(1169, "106 lbs. (48 kg.)", Property.ProfilePropertyType.Weight, 48, 49),
            new Property(1170, "108 lbs. (49 kg.)", Property.ProfilePropertyType.Weight, 49, 50),
            new Property(1171, "110 lbs. (50 kg.)", Property.ProfilePropertyType.Weight, 50, 51),
            new Property(1172, "112 lbs. (51 kg.)", Property.ProfilePropertyType.Weight, 51, 52),
            new Property(1173, "114 lbs. (52 kg.)", Property.ProfilePropertyType.Weight, 52, 53),
            new Property(1174, "117 lbs. (53 kg.)", Property.ProfilePropertyType.Weight, 53, 54),
            new Property(1175, "119 lbs. (54 kg.)", Property.ProfilePropertyType.Weight, 54, 55),
            new Property(1176, "121 lbs. (55 kg.)", Property.ProfilePropertyType.Weight, 55, 56),
            new Property(1177, "123 lbs. (56 kg.)", Property.ProfilePropertyType.Weight, 56, 57),
            new Property(1178, "125 lbs. (57 kg.)", Property.ProfilePropertyType.Weight, 57, 58),
            new Property(1179, "128 lbs. (58 kg.)", Property.ProfilePropertyType.Weight, 58, 59),
            new Property(1180, "130 lbs. (59 kg.)", Property.ProfilePropertyType.Weight, 59, 60),
            new Property(1181, "132 lbs. (60 kg.)", Property.ProfilePropertyType.Weight, 60, 61),
            new Property(1108, "134 lbs. (61 kg.)", Property.ProfilePropertyType.Weight, 61, 62),
            new Property(1109, "136 lbs. (62 kg.)", Property.ProfilePropertyType.Weight, 62, 63),
            new Property(1110, "139 lbs. (63 kg.)", Property.ProfilePropertyType.Weight, 63, 64),
            new Property(1111, "141 lbs. (64 kg.)", Property.ProfilePropertyType.Weight, 64, 65),
            new Property(1112, "143 lbs. (65 kg.)", Property.ProfilePropertyType.Weight, 65, 66),
            new Property(1113, "145 lbs. (66 kg.)", Property.ProfilePropertyType.Weight, 66, 67),
            new Property(1114, "147 lbs. (67 kg.)", Property.ProfilePropertyType.Weight, 67, 68),
            new Property(1115, "150 lbs. (68 kg.)", Property.ProfilePropertyType.Weight, 68, 69),
            new Property(1116, "152 lbs. (69 kg.)", Property.ProfilePropertyType.Weight, 69, 70),
            new Property(1117, "154 lbs. (70 kg.)", Property.ProfilePropertyType.Weight, 70, 71),
            new Property(1118, "156 lbs. (71 kg.)", Property.ProfilePropertyType.Weight, 71, 72),
            new Property(1119, "158 lbs. (72 kg.)", Property.ProfilePropertyType.Weight, 72, 73),
            new Property(1120, "161 lbs. (73 kg.)", Property.ProfilePropertyType.Weight, 73, 74),
            new Property(1121, "163 lbs. (74 kg.)", Property.ProfilePropertyType.Weight, 74, 75),
            new Property(1122, "165 lbs. (75 kg.)", Property.ProfilePropertyType.Weight, 75, 76),
            new Property(1123, "167 lbs. (76 kg.)", Property.ProfilePropertyType.Weight, 76, 77),
            new Property(1124, "169 lbs. (77 kg.)", Property.ProfilePropertyType.Weight, 77, 78),
            new Property(1125, "172 lbs. (78 kg.)", Property.ProfilePropertyType.Weight, 78, 79),
            new Property(1126, "174 lbs. (79 kg.)", Property.ProfilePropertyType.Weight, 79, 80),
            new Property(1127, "176 lbs. (80 kg.)", Property.ProfilePropertyType.Weight, 80, 81),
            new Property(1128, "178 lbs. (81 kg.)", Property.ProfilePropertyType.Weight, 81, 82),
            new Property(1129, "180 lbs. (82 kg.)", Property.ProfilePropertyType.Weight, 82, 83),
            new Property(1130, "183 lbs. (83 kg.)", Property.ProfilePropertyType.Weight, 83, 84),
            new Property(1131, "185 lbs. (84 kg.)", Property.ProfilePropertyType.Weight, 84, 85),
            new Property(1132, "187 lbs. (85 kg.)", Property.ProfilePropertyType.Weight, 85, 86),
            new Property(1133, "189 lbs. (86 kg.)", Property.ProfilePropertyType.Weight, 86, 87),
            new Property(1134, "192 lbs. (87 kg.)", Property.ProfilePropertyType.Weight, 87, 88),
            new Property(1135, "194 lbs. (88 kg.)", Property.ProfilePropertyType.Weight, 88, 89),
            new Property(1136, "196 lbs. (89 kg.)", Property.ProfilePropertyType.Weight, 89, 90),
            new Property(1137, "198 lbs. (90 kg.)", Property.ProfilePropertyType.Weight, 90, 91),
            new Property(1138, "200 lbs. (91 kg.)", Property.ProfilePropertyType.Weight, 91, 92),
            new Property(1139, "202 lbs. (92 kg.)", Property.ProfilePropertyType.Weight, 92, 93),
            new Property(1140, "205 lbs. (93 kg.)", Property.ProfilePropertyType.Weight, 93, 94),
            new Property(1141, "207 lbs. (94 kg.)", Property.ProfilePropertyType.Weight, 94, 95),
            new Property(1142, "209 lbs. (95 kg.)", Property.ProfilePropertyType.Weight, 95, 96),
            new Property(1143, "211 lbs. (96 kg.)", Property.ProfilePropertyType.Weight, 96, 97),
            new Property(1144, "213 lbs. (97 kg.)", Property.ProfilePropertyType.Weight, 97, 98),
            new Property(1145, "216 lbs. (98 kg.)", Property.ProfilePropertyType.Weight, 98, 99),
            new Property(1146, "218 lbs. (99 kg.)", Property.ProfilePropertyType.Weight, 99, 100),
            new Property(1147, "220 lbs. (100 kg.)", Property.ProfilePropertyType.Weight, 100, 101),
            new Property(1148, "222 lbs. (101 kg.)", Property.ProfilePropertyType.Weight, 101, 102),
            new Property(1149, "224 lbs. (102 kg.)", Property.ProfilePropertyType.Weight, 102, 103),
            new Property(1150, "227 lbs. (103 kg.)", Property.ProfilePropertyType.Weight, 103, 104),
            new Property(1151, "229 lbs. (104 kg.)", Property.ProfilePropertyType.Weight, 104, 105),
            new Property(1152, "231 lbs. (105 kg.)", Property.ProfilePropertyType.Weight, 105,106),
            new Property(1153, "233 lbs. (106 kg.)", Property.ProfilePropertyType.Weight, 106,107),
            new Property(1154, "235 lbs. (107 kg.)", Property.ProfilePropertyType.Weight, 107,108),
            new Property(1155, "238 lbs. (108 kg.)", Property.ProfilePropertyType.Weight, 108,109),
            new Property(1156, "240 lbs. (109 kg.)", Property.ProfilePropertyType.Weight, 109,110),
            new Property(1157, "242 lbs. (110 kg.)", Property.ProfilePropertyType.Weight, 110,111),
            new Property(1158, "244 lbs. (111 kg.)", Property.ProfilePropertyType.Weight, 111,112),
            new Property(1159, "246 lbs. (112 kg.)", Property.ProfilePropertyType.Weight, 112,113),
            new Property(1160, "249 lbs. (113 kg.)", Property.ProfilePropertyType.Weight, 113,114),
            new Property(1161, "251 lbs. (114 kg.)", Property.ProfilePropertyType.Weight, 114,115),
            new Property(1162, "253 lbs. (115 kg.)", Property.ProfilePropertyType.Weight, 115,116),
            new Property(1163, "255 lbs. (116 kg.)", Property.ProfilePropertyType.Weight, 116,117),
            new Property(1164, "257 lbs. (117 kg.)", Property.ProfilePropertyType.Weight, 117,118),
            new Property(1165, "260 lbs. (118 kg.)", Property.ProfilePropertyType.Weight, 118,119),
            new Property(1166, "262 lbs. (119 kg.)", Property.ProfilePropertyType.Weight, 119,120),
            new Property(1167, "264 lbs. (120 kg.)", Property.ProfilePropertyType.Weight, 120,121)));

    /**
     * IDs 600-604. Key turns "In a relationship" into "Inarelationship" and "It's complicated"
     * into "Itscomplicated".
     */
    public final static List<Property> RelationshipStatus = new
            ArrayList<>(Arrays.asList(
            new Property(600, "Single", Property.ProfilePropertyType.RelationshipStatus),
            new Property(601, "Married", Property.ProfilePropertyType.RelationshipStatus),
            new Property(602, "In a relationship", Property.ProfilePropertyType.RelationshipStatus),
            new Property(603, "Divorced", Property.ProfilePropertyType.RelationshipStatus),
            new Property(604, "It's complicated", Property.ProfilePropertyType.RelationshipStatus)));

    /**
     * IDs 800-802. The names "No" and "Yes" repeat across Smoking, Drinking, CarOwnerStatus and
     * HomeOwnerStatus; only the category filter in the lookups tells them apart.
     */
    public final static List<Property> Smoking = new
            ArrayList<>(Arrays.asList(
            new Property(800, "No", Property.ProfilePropertyType.Smoking),
            new Property(801, "Yes", Property.ProfilePropertyType.Smoking),
            new Property(802, "Sometimes", Property.ProfilePropertyType.Smoking)));

    /**
     * IDs 900-903. As with Smoking, the "No" and "Yes" names are distinguished from other
     * categories only by the Drinking code 9.
     */
    public final static List<Property> Drinking = new
            ArrayList<>(Arrays.asList(
            new Property(900, "No", Property.ProfilePropertyType.Drinking),
            new Property(901, "Yes", Property.ProfilePropertyType.Drinking),
            new Property(902, "Socially", Property.ProfilePropertyType.Drinking),
            new Property(903, "Offen", Property.ProfilePropertyType.Drinking)));

    /**
     * IDs 1400-1401 with category code Car (14). Unlike HomeStatus, this code has no label in
     * PropertyTypeNameMap.
     */
    public final static List<Property> CarOwnerStatus = new
            ArrayList<>(Arrays.asList(
            new Property(1400, "No", Property.ProfilePropertyType.Car),
            new Property(1401, "Yes", Property.ProfilePropertyType.Car)));

    /**
     * IDs 1500-1501 under the HomeStatus code 4. This is the first block of the combined list.
     */
    public final static List<Property> HomeOwnerStatus = new
            ArrayList<>(Arrays.asList(
            new Property(1500, "No", Property.ProfilePropertyType.HomeStatus),
            new Property(1501, "Yes", Property.ProfilePropertyType.HomeStatus)));

    /**
     * IDs 500-505. Key turns "Fun and flirts" into "Funandflirts" and "Invitations to parties and
     * events" into "Invitationstopartiesandevents".
     */
    public final static List<Property> ReasonForUse = new
            ArrayList<>(Arrays.asList(
            new Property(500, "Love", Property.ProfilePropertyType.ReasonForUse),
            new Property(501, "Fun and flirts", Property.ProfilePropertyType.ReasonForUse),
            new Property(502, "Social networking", Property.ProfilePropertyType.ReasonForUse),
            new Property(503, "Business networking", Property.ProfilePropertyType.ReasonForUse),
            new Property(504, "Invitations to parties and events", Property.ProfilePropertyType.ReasonForUse),
            new Property(505, "Other", Property.ProfilePropertyType.ReasonForUse)));

    /**
     * Amounts are held only as label text; Start and End are not set. A numeric comparison of
     * income therefore has to go by ID order 1000-1009, and 1010, "Prefer not to say", falls
     * outside that order.
     */
    public static final List<Property> Income = new
            ArrayList<>(Arrays.asList(
            new Property(1000, "< 50,000", Property.ProfilePropertyType.Income),
            new Property(1001, "50,000 - 100,000", Property.ProfilePropertyType.Income),
            new Property(1002, "100,000 - 250,000", Property.ProfilePropertyType.Income),
            new Property(1003, "250,000 - 500,000", Property.ProfilePropertyType.Income),
            new Property(1004, "500,000 - 750,000", Property.ProfilePropertyType.Income),
            new Property(1005, "750,000 - 1 million", Property.ProfilePropertyType.Income),
            new Property(1006, "1 million - 3 million", Property.ProfilePropertyType.Income),
            new Property(1007, "3 million - 5 million", Property.ProfilePropertyType.Income),
            new Property(1008, "5 million - 10 million", Property.ProfilePropertyType.Income),
            new Property(1009, "> 10 million", Property.ProfilePropertyType.Income),
            new Property(1010, "Prefer not to say", Property.ProfilePropertyType.Income)));

    /**
     * Builds a new list on each call, with IDs 1 to 5 and no Type. These entries are not in the
     * combined list, so the lookups never find them, and Key throws NullPointerException on them
     * because Type is null.
     */
    public final static List<Property> LoginActivity() {
        return new ArrayList<>(Arrays.asList(
                new Property(1, "All"),
                new Property(2, "within last day"),
                new Property(3, "within last week"),
                new Property(4, "within last two weeks"),
                new Property(5, "within last month")));
    }


    /**
     * IDs start at 0 here, unlike LoginActivity, so each ID equals the entry's position in the
     * returned list, 0 to 3. Type is null, as in LoginActivity.
     */
    public final static List<Property> SortedBy() {
        return new ArrayList<>(Arrays.asList(
                new Property(0, "Nearest your location"),
                new Property(1, "Lastest online"),
                new Property(2, "Highest rated"),
                new Property(3, "Newest member")));

    }

    /**
     * Joins fifteen category lists in a fixed order ending with Job, 210 entries in all. The check
     * at the end of GetPropertyIndex depends on Job coming last. The two-unit Height and Weight
     * lists are added, not the metric or imperial ones, and no LoginActivity, SortedBy or
     * placeholder entry is included.
     */
    private final static List<Property> GetAllProperties() {
        // A new ArrayList each time, so adding to the result never changes the static lists.
        List<Property> p = new ArrayList<>();

        // Each category's entries are added as one contiguous block; GetPropertyIndex counts
        // positions within a block and relies on this.
        p.addAll(Property.HomeOwnerStatus);
        p.addAll(Property.CarOwnerStatus);
        p.addAll(Property.BodyTypes);
        p.addAll(Property.Education);
        p.addAll(Property.EyeColor);
        p.addAll(Property.HairColor);
        p.addAll(Property.ReasonForUse);
        p.addAll(Property.RelationshipStatus);
        p.addAll(Property.SexualOrientation);
        p.addAll(Property.Smoking);
        p.addAll(Property.Drinking);
        p.addAll(Property.Income);
        // Name lookups for weight and height therefore see the combined-unit labels, such as "110
        // lbs. (50 kg.)".
        p.addAll(Property.Weight);
        p.addAll(Property.Height);
        // Job must stay the last block added; see the check after the loop in GetPropertyIndex.
        p.addAll(Property.Job);

        return p;
    }

    /**
     * Scans the combined list and returns the ID of the first option whose Type equals pType and
     * whose Name equals name exactly. GetPropertyID(Smoking, "Sometimes") returns 802, while
     * GetPropertyID(Smoking, "sometimes") returns -1 because the match is case-sensitive. A null
     * name matches nothing and also gives -1.
     */
    public static int GetPropertyID(int pType, String name) {
        // Each call rebuilds the 210-entry combined list before scanning it, so repeated lookups
        // repeat the copy.
        List<Property> properties = Property.Properties();
        for (Property p : properties) {
            // p.Type() is an Integer that is unboxed for the == comparison with the int. Every
            // entry of the combined list has a non-null Type, so the unboxing does not throw here.
            if (p.Type() == pType && p.Name().equals(name)) {
                return p.ID();
            }
        }
        // No option ID is negative, so -1 cannot be confused with a real result.
        return -1;
    }

    /**
     * The reverse of GetPropertyID: finds the option of category pType with the given ID and
     * returns its Name. GetPropertyNameByID(Weight, 1168) returns "103 lbs. (47 kg.)", the
     * combined label. An ID from another category, such as 802 with Height, matches nothing.
     */
    public static String GetPropertyNameByID(int pType, Integer id) {
        List<Property> properties = Property.Properties();
        for (Property p : properties) {
            // Integer.equals compares values, so IDs above the range of the boxed-Integer cache
            // still match. A null id matches nothing.
            if (p.Type() == pType && p.ID().equals(id)) {
                return p.Name();
            }
        }
        // The empty string is the not-found result, so a caller cannot tell it apart from an
        // option whose Name is empty.
        return "";
    }

    /**
     * Returns the zero-based position of the named option within its category's list, using the
     * fact that each category is one contiguous block of the combined list.
     * GetPropertyIndex(Smoking, "Sometimes") counts 800 as 0 and 801 as 1, then returns 2 at 802.
     * The index refers to the plain list; in the matching *Signup list the same option sits one
     * place later, after the placeholder.
     */
    public static int GetPropertyIndex(int pType, String name) {
        List<Property> properties = Property.Properties();

        // contor counts the entries of type pType seen so far. It starts at -1 so that the first
        // such entry gives 0.
        int contor = -1;
        // typeFound records whether the entry visited last had the requested type. After the loop
        // it is true only if the final entry of the combined list, the last Job, has type pType.
        boolean typeFound = false;
        for (Property p : properties) {
            if (p.Type() == pType) {
                typeFound = true;
                contor++;
                // The comparison is exact; Key forms are not accepted.
                if (p.Name().equals(name)) {
                    // Returns at the first name match, before typeFound is looked at.
                    return contor;
                }
            } else {
                // Reset on every entry of another type, so a category block that ends before the
                // list does leaves typeFound false.
                typeFound = false;
            }
        }
        // Reached only when no name matched. For an unknown type, contor stays -1 and typeFound is
        // false, so -1 is returned. For Job, contor ends at 25, which equals Job.size() - 1, so -1
        // is returned. For every other type, typeFound is false and -1 is returned.
        if (typeFound) {
            if (contor != Property.Job.size() - 1)
                return contor;
            else
                return -1;
        } else
            return -1;
    }

    /**
     * Copies HeightImperial into a new list and then inserts the placeholder. The shared static
     * list is left unchanged, and each call gets its own placeholder object.
     */
    public static List<Property> HeightImperialSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.HeightImperial);
        // The constructor order is (ID, Name, Type, Start, End), so this placeholder has ID 0,
        // Type -1, Start 0 and End equal to the Height code 12. With Type -1 it never matches a
        // category in the lookups, and its Key is "Selectheight".
        list.add(0, new Property(0, "Select height", -1, 0, ProfilePropertyType.Height));

        // The caller owns the returned list and may change it freely; the Property objects after
        // position 0 are still the shared ones.
        return list;
    }

    /**
     * Same layout as HeightImperialSignup but with the centimetre labels. Both lists hold the same
     * IDs in the same order, so position n refers to the same span and ID in either list.
     */
    public static List<Property> HeightMetricSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.HeightMetric);
        // The placeholder matches the imperial one, so position 0 holds an ID 0 entry in both
        // lists.
        list.add(0, new Property(0, "Select height", -1, 0, ProfilePropertyType.Height));

        return list;
    }

    /**
     * Produces 82 entries: the placeholder at position 0, then the 81 pound options. The
     * placeholder's End is the Weight code 11.
     */
    public static List<Property> WeightImperialSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.WeightImperial);
        list.add(0, new Property(0, "Select weight", -1, 0, ProfilePropertyType.Weight));

        return list;
    }

    /**
     * Kilogram counterpart of WeightImperialSignup. Position 1 is ID 1101 (40 kg.) and position 8
     * is ID 1168 (47 kg.), because the list follows weight order, not ID order.
     */
    public static List<Property> WeightMetricSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.WeightMetric);
        list.add(0, new Property(0, "Select weight", -1, 0, ProfilePropertyType.Weight));

        return list;
    }

    /**
     * The placeholder's End is the HairColor code 3, and the first real colour, White (300), moves
     * to position 1.
     */
    public static List<Property> HairColorsSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.HairColor);
        list.add(0, new Property(0, "Hair color", -1, 0, ProfilePropertyType.HairColor));

        return list;
    }

    /**
     * The placeholder text equals the PropertyTypeNameMap label for Income. Its ID 0 lies outside
     * the 1000-1010 range of the real options.
     */
    public static List<Property> IncomeSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.Income);
        list.add(0, new Property(0, "Net worth", -1, 0, ProfilePropertyType.Income));

        return list;
    }

    /**
     * The placeholder's End is the EyeColor code 2. The real options follow at positions 1 to 9.
     */
    public static List<Property> EyeColorsSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.EyeColor);
        list.add(0, new Property(0, "Eye color", -1, 0, ProfilePropertyType.EyeColor));

        return list;
    }

    /**
     * The placeholder's ID 0 sits just below the body-type IDs 1-7, so the IDs in this list run 0
     * to 7 in order and each equals its position.
     */
    public static List<Property> BodyTypesSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.BodyTypes);
        list.add(0, new Property(0, "Body type", -1, 0, ProfilePropertyType.BodyType));

        return list;
    }

    /**
     * Produces four entries: the placeholder, then No (800), Yes (801) and Sometimes (802). The
     * placeholder's End is the Smoking code 8.
     */
    public static List<Property> SmokingSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.Smoking);
        list.add(0, new Property(0, "Smoking", -1, 0, ProfilePropertyType.Smoking));

        return list;
    }

    /**
     * Produces three entries: the placeholder, then No (1400) and Yes (1401). The placeholder's
     * End is the Car code 14.
     */
    public static List<Property> CarOwnerSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.CarOwnerStatus);
        list.add(0, new Property(0, "Car owner", -1, 0, ProfilePropertyType.Car));

        return list;
    }

    /**
     * Produces three entries: the placeholder, then No (1500) and Yes (1501). The placeholder's
     * End is the HomeStatus code 4.
     */
    public static List<Property> HomeOwnerSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.HomeOwnerStatus);
        list.add(0, new Property(0, "Home owner", -1, 0, ProfilePropertyType.HomeStatus));

        return list;
    }

    /**
     * The placeholder's End is the RelationshipStatus code 6, and the five real options follow at
     * positions 1 to 5.
     */
    public static List<Property> RelationshipStatusSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.RelationshipStatus);
        list.add(0, new Property(0, "Relationship status", -1, 0,ProfilePropertyType.RelationshipStatus));

        return list;
    }

    /**
     * The placeholder text "Education" is the same as the category label in PropertyTypeNameMap,
     * and its End is the Education code 1.
     */
    public static List<Property> EducationSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.Education);
        list.add(0, new Property(0, "Education", -1, 0, ProfilePropertyType.Education));

        return list;
    }

    /**
     * Copies whatever list the non-final Job field holds at call time. The placeholder's End is
     * the Job code 13, and the 26 jobs follow at positions 1 to 26.
     */
    public static List<Property> JobSignup() {
        List<Property> list = new ArrayList<Property>();
        list.addAll(Property.Job);
        list.add(0, new Property(0, "Field of work", -1, 0, ProfilePropertyType.Job));

        return list;
    }

}
