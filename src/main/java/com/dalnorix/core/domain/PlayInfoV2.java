package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The server's answer to a play request: the address to play, the play authorization's state,
 * the server that answered (svrip), the file's and the source's ids, whether the stream is on
 * another CDN, its keys (e.g. token_status, cp_id), its marked spans and interactive messages.
 */
public class PlayInfoV2 {
	/** The play authorization's state: 0 may play, 1 no right to play. */
	public UserAuthV2.State state;
	public String playUrl;
	public String svrip;
	public String fileId;
	public String import_id;
	public int IsOtherCdn;
	public ArrayList<UserKey> videoKeyList;
	public ArrayList<MediaTimeNode> mediaTimeNodeList;
	public ArrayList<InteractiveMetaData> interactiveMetaDataList;

	/** The value of the answer's key, or null. */
	public String getUserValueByKey(String key) {
		if (videoKeyList != null) {
			for (UserKey userKey : videoKeyList) {
				if (userKey != null && key.equals(userKey.key)) {
					return userKey.value;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "PlayInfoV2 [state=" + (state == null ? null : state.state) + ", playUrl=" + playUrl + ", svrip=" + svrip
				+ ", fileId=" + fileId + ", import_id=" + import_id + ", IsOtherCdn=" + IsOtherCdn + "]";
	}
}
