package com.android.apps.utils.prefs

/*
 * Server settings, stored in the default preferences; each defaults to the real host.
 * An empty config URL means no fetch: the config shipped in the app applies.
 */

const val KEY_SOUNDCLOUD_API_URL = "soundcloud_api_url"
const val DEFAULT_SOUNDCLOUD_API_URL = "https://api-v2.soundcloud.com"

const val KEY_YOUTUBE_URL = "youtube_url"
const val DEFAULT_YOUTUBE_URL = "https://www.youtube.com"

const val KEY_SUGGESTION_URL = "suggestion_url"
const val DEFAULT_SUGGESTION_URL = "https://suggestqueries.google.com"

const val KEY_CONFIG_URL = "config_url"
const val DEFAULT_CONFIG_URL = ""
