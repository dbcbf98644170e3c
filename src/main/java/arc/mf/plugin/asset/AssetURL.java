/*
 * Builds relative URLs for fetching an asset's content by delegating to a Context, whose url
 * method chooses the format. The shared SESSION_ONLY_CONTEXT ties each URL to the current session
 * by adding its id as the _skey parameter.
 */
package arc.mf.plugin.asset;

import arc.mf.server.Session;
import arc.mf.server.session.SessionContext;

public class AssetURL {
	public interface Context {

		String url(long id, int version);

	}

	public static Context SESSION_ONLY_CONTEXT = new SessionOnlyContext();

	public static class SessionOnlyContext implements Context {

		public SessionOnlyContext() {
			// Do nothing
		}

		@Override
		public String url(long id, int version) {
	        SessionContext sc = Session.contextNe();
	        // With no current session there is no key to put in the URL, so an empty string is
	        // returned instead.
	        if (sc == null) {
	            return "";
	        }
	        // Version 0 means no particular version, so the version parameter is left out; the
	        // two-argument urlForAssetContent always passes 0.
	        if (version == 0) {
	        	return "/mflux/content.mfjp?id=" + id + "&_skey=" + sc.sid();
	        } else {
	        	return "/mflux/content.mfjp?id=" + id + "&version=" + version + "&_skey=" + sc.sid();
	        }
		}
		}

	public static String urlForAssetContent(long id, Context context) {
		return urlForAssetContent(id, 0, context);
	}

	public static String urlForAssetContent(long id, int version, Context context) {
        return context.url(id, version);
    }

}
