/*
 * Holds a DICOM person name as its five components plus a full display name. parse splits a
 * caret-delimited string into last, first, middle, prefix and suffix by position, then builds the
 * full name in prefix, first, middle, last, suffix order. A string with no caret is kept whole as
 * the full name, and every component stays null. convertToSingleString, which toString also uses,
 * joins the non-null components with spaces and falls back to the full name when none are set.
 */
package arc.mf.plugin.dicom;

import arc.utils.StringUtil;

import java.util.StringTokenizer;

/**
 * A simple class to hold DICOM person names
 *
 */
public class DicomPersonName {

    public static final String SPACE = " ";

    /**
     * Holds either the raw unstructured string or the name parse builds from the components;
     * convertToSingleString returns it only when all components are null.
     */
    private String _name;
    private String _last;
    private String _first;
    private String _middle;
    private String _prefix;
    private String _suffix;

    public DicomPersonName(String fullName, String prefix, String first,
            String middle, String last, String suffix) {
        _name = fullName;
        _prefix = prefix;
        _first = first;
        _middle = middle;
        _last = last;
        _suffix = suffix;
    }

    public String fullName() {
        return _name;
    }
    
    public String prefix() {
        return _prefix;
    }

    public String first() {
        return _first;
    }

    public String middle() {
        return _middle;
    }

    public String last() {
        return _last;
    }

    public String suffix() {
        return _suffix;
    }
   
    /**
     * Returns false for unstructured names from parse, since that path leaves every component
     * null.
     */
    public boolean hasParts() {
        if (prefix()!=null) { return true; }
        if (first()!=null) { return true; }
        if (middle()!=null) { return true; }
        if (last()!=null) { return true; }
        if (suffix()!=null) { return true; }
        return false;
    }
    
    public static DicomPersonName parse(String name) {

        if (name == null) {
            return null;
        }

        // PN = last ^ first ^ middle ^ prefix ^ suffix
        String fullName = null;
        String last = null;
        String first = null;
        String middle = null;
        String prefix = null;
        String suffix = null;

        // A single caret, even a trailing one, is enough to take the structured path.
        if (name.indexOf('^') == -1) {
            // An unstructured Person Name so the full name can be sourced as the
            // entire string. Note that, given the original name String is not 
            // null or empty, the resulting fullName String will not be either.
            fullName = name;
        } else {
            // Split name tokens on the ^ delimiters, counting every delimiter so
            // that empty components between paired ^ are left null and the
            // following components keep their position.
            int i = 0;
            // Returning the delimiters as tokens lets the loop count them, where the default
            // tokenizer would merge adjacent carets and shift later components: "Smith^^Mary"
            // gives the tokens Smith, ^, ^, Mary, so i is 2 and Mary becomes the middle name.
            StringTokenizer st = new StringTokenizer(name, "^", true);
            while(st.hasMoreTokens()) {
               String nt = st.nextToken();               
               if (!nt.equals("^")) {            
                  // Components past the fifth, where i is 5 or more, match no case and are
                  // dropped.
                  switch (i) {
                  case 0:
                     last = nt;
                     break;
                  case 1:
                     first = nt;
                     break;
                  case 2:
                     middle = nt;
                     break;
                  case 3:
                     prefix = nt;
                     break;
                  case 4:
                     suffix = nt;
                     break;
                  }
               } else {
                  i = i + 1;
               }
            }
            
            // Builds fullName in display order rather than stored order, with SPACE as the
            // separator.
            fullName = StringUtil.concat(fullName, prefix, SPACE);
            fullName = StringUtil.concat(fullName, first, SPACE);
            fullName = StringUtil.concat(fullName, middle, SPACE);
            fullName = StringUtil.concat(fullName, last, SPACE);
            fullName = StringUtil.concat(fullName, suffix, SPACE);
        }

        return new DicomPersonName(fullName, prefix, first, middle, last,
                suffix);
    }

    /**
     * For "Smith^John^^Dr", parse sets last to Smith, first to John and prefix to Dr, so this
     * returns "Dr John Smith".
     */
    public String convertToSingleString() {

        String pn = null;

        if (prefix() != null) {
            pn = prefix();
        }

        if (first() != null) {
            if (pn == null) {
                pn = first();
            } else {
                pn = pn + " " + first();
            }
        }

        if (middle() != null) {
            if (pn == null) {
                pn = middle();
            } else {
                pn = pn + " " + middle();
            }
        }

        if (last() != null) {
            if (pn == null) {
                pn = last();
            } else {
                pn = pn + " " + last();
            }
        }

        if (suffix() != null) {
            if (pn == null) {
                pn = suffix();
            } else {
                pn = pn + " " + suffix();
            }
        }

        // No component is set, as for an unstructured name, so the full name is the only text
        // available.
        if (pn == null) {
            return _name;
        } else {
            return pn;
        }
    }

    @Override
    public String toString() {
        return convertToSingleString();
    }
}
