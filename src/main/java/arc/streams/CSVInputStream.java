package arc.streams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma-separated values line by line, supporting quoted values.
 */
public class CSVInputStream {

	private BufferedReader _br;
	private boolean _trimWhiteSpace = false;

	public CSVInputStream(InputStream is) throws Throwable {
		_br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	}

	public void setTrimWhiteSpace(boolean trim) {
		_trimWhiteSpace = trim;
	}

	public void skipLines(int nb) throws Throwable {
		for (int i = 0; i < nb; i++) {
			_br.readLine();
		}
	}

	/**
	 * Consumes the rest of the input. This counts physical lines, so a quoted value spanning lines
	 * counts more than once.
	 */
	public long countLines() throws Throwable {
		long nb = 0;
		while (_br.readLine() != null) {
			nb += 1;
		}
		return nb;
	}

	/**
	 * Returns null at end of input. Empty values come back as null entries.
	 */
	public List<String> nextLine() throws Throwable {
		return tokenize(_br);
	}

	private List<String> tokenize(BufferedReader r) throws Throwable {

		List<String> tokens = new ArrayList<>();

		StringBuffer tok = new StringBuffer();
		boolean inQuotes = false;
		boolean skipNextComma = false;

		boolean reading = true;
		while (reading) {
			String line = r.readLine();
			if (line == null) {
				// Also reached when input ends inside an open quoted value, so that partial record
				// is dropped.
				return null;
			}
			for (int i = 0; i < line.length(); i++) {
				char ch = line.charAt(i);

				if (ch == ',') {
					if (inQuotes) { // use the "as is" comma
						tok.append(ch);
						continue;
					}
					// comma in not-inQuotes
					if (skipNextComma) {
						// the token was already added at its end-quote
						skipNextComma = false;
					} else {
						// A leading or doubled comma yields a null entry. A trailing comma adds
						// nothing, so "a," gives just [a].
						if (tok.length() == 0) {
							// empty values allowed (for now)
							tokens.add(null);
						} else {
							// end-of-token separatorComma
							tokens.add(trimmedToken(tok.toString()));
							tok.setLength(0);
						}
					}
				} else if (ch == '"') {
					if (inQuotes) {
						// end-quote or escaped-quote
						Character next = charIfExists(line, i + 1);
						// A closing quote at line end finishes the record. A quoted empty value ""
						// gives null.
						if (next == null) { // just quote before the end
							// end quote
							inQuotes = false;
							// end-of-token end-quote
							tokens.add(trimmedToken(tok.toString()));
							tok.setLength(0);
						} else if (next == '"') {// escaped quote
							i++; // skip quote
							tok.append('"');
						} else if (next == ',') { // end-quote
							inQuotes = false;
							if (tok.length() == 0) {
								// see above
								tokens.add(null);
							} else {
								// end-of-token end-quote
								tokens.add(trimmedToken(tok.toString()));
								tok.setLength(0);
							}
							// will not add token upon next comma
							skipNextComma = true;
						} else {
							// After a closing quote only a comma, another quote or the line end
							// may follow.
							throw new Exception("Illegal character sequence: \"" + next);
						}
					} else { // in NOT-quote -> begin-quote
						// begin-quote
						inQuotes = true;
					}
				} else {
					tok.append(ch);
				}
			}
			// a quoted value continues on the next line, keeping the line break
			if (!inQuotes) {
				break;
			}
			tok.append('\n');
		}
		if (tok.length() > 0) {
			tokens.add(trimmedToken(tok.toString()));
		}
		return tokens;
	}

	/**
	 * With trimming on, a whitespace-only value also becomes null.
	 */
	private String trimmedToken(String tok) {
		if (_trimWhiteSpace) {
			tok = tok.trim();
		}
		if (tok.length() == 0) {
			tok = null;
		}
		return tok;
	}

	private Character charIfExists(String s, int idx) {
		if (idx >= s.length()) {
			return null;
		}
		return s.charAt(idx);
	}

	/**
	 * Safe to call twice; the second call does nothing.
	 */
	public void close() throws IOException {
		if (_br != null) {
			_br.close();
			_br = null;
		}
	}

}
