package com.elritia.live.radio.api;

import java.util.List;

/**
 * Form fields of one request: the implementer adds its BasicNameValuePair entries to the given
 * list and returns that same list.
 */
public interface ParamAppender {

	List appendParams(List params);
}
