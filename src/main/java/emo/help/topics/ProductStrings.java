package emo.help.topics;

// Product help entries, each line "name[value]"
public interface ProductStrings {
   /**
    * The array is empty, so a search of the entries finds none.
    */
   public static final String[] entries = {};
}
