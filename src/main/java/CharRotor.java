/**
 * Returns a single character as a string: from upperChars when useLetters is set, otherwise from
 * symbolChars, with index wrapped by that set's length. An empty set gives an empty string.
 */
public class CharRotor {
    public String lowerChars;
    public String upperChars;
    public String symbolChars;
    public int defaultIndex;

    public void setCharSets(String lower, String upper, String symbols, int defaultIndex) {
	    this.lowerChars = lower;
	    this.upperChars = upper;
	    this.symbolChars = symbols;
	    this.defaultIndex = defaultIndex;
    }

    public String pickChar(int index, boolean shift, boolean useLetters) {
	    if (useLetters) {
	        int length = upperChars.length();
	        if (length > 0) {
	            // index must not be negative. 7 % 5 = 2 picks the third character, but -1 % 5 =
	            // -1, and charAt would throw.
	            int position = index % length;
	            return new StringBuffer().append("").append(upperChars.charAt(position)).toString();
	        }
	    } else {
	        int length = symbolChars.length();
	        if (length > 0) {
	            int position = index % length;
	            return new StringBuffer().append("").append(symbolChars.charAt(position)).toString();
	        }
	    }

        return "";
    }
}
