/*
 * Carries the stream a transform produced; the no-argument constructor leaves it null until
 * setStream is called.
 */
package arc.mf.plugin.transform;

import arc.streams.LongInputStream;

public class TransformResult {

	private LongInputStream _is;

	public TransformResult() {

	}

	public TransformResult(LongInputStream is) {
		setStream(is);
	}

	public LongInputStream stream() {
		return _is;
	}

	public void setStream(LongInputStream is) {
		_is = is;
	}
}
