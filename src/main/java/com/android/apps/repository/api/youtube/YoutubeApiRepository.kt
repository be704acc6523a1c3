package com.android.apps.repository.api.youtube

/**
 * Handed to the home screen's view model, which calls nothing on it.
 */
class YoutubeApiRepository

class PlaylistItem

class Video
