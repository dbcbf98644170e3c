/*
 * Wraps a local file as a staging object. Its length is recorded once, when the object is built,
 * and a single shared input stream is opened on demand. discard closes that stream and deletes the
 * file, and after that url returns null.
 */
package arc.mf.plugin.store;

import arc.streams.LongFileInputStream;
import arc.streams.LongInputStream;
import arc.utils.CredentialedURL;
import arc.utils.FileUtil;

import java.io.File;

/**
 * A file from the plugin store.
 * 
 *
 */
public class PluginStoreFile implements PluginStagingObject {
	
	private File _f;
	
	private long _length;
	private long _autoSyncAfter;
	
	private LongInputStream _is;
	
	public PluginStoreFile(File f,Long autoSyncAfter) {
		_f = f;
		// The length is read only here, so later growth or deletion of the file does not change
		// what length() reports.
		_length = _f.length();
		// A null setting becomes 0.
		_autoSyncAfter = (autoSyncAfter == null) ? 0 : autoSyncAfter.longValue();
	}
	
	public File file() {
		return _f;
	}
	
	public long autoSyncAfter() {
		return _autoSyncAfter;
	}

	@Override
	public long length() {
		return _length;
	}
	
	@Override
	public void discard() throws Throwable {
		close();
		if(_f != null) {
			FileUtil.delete(_f);
			_f = null;
		}
	}

	@Override
	public LongInputStream stream() throws Throwable {
		// Repeated calls return the same stream at whatever position the last reader left it;
		// close clears it, so the next call opens a new stream.
		if(_is == null) {
			_is = new LongFileInputStream(_f);
		}
		return _is;
	}

	@Override
	public void close() throws Throwable {
		if(_is != null) {
			_is.close();
			_is = null;
		}
	}

	@Override
	public CredentialedURL url() throws Throwable {
		if(_f == null) {
			return null;
		}
		return new CredentialedURL("file:" + _f.getAbsolutePath());
	}

	@Override
	public void createdAtURL(String url) throws Throwable {
		/* no action */
	}

}
