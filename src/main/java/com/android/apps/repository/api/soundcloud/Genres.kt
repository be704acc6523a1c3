/*
 * Keeps each chart genre's id token and display title together in one enum constant, so callers
 * read both from a single value.
 */
package com.android.apps.repository.api.soundcloud

/**
 * SoundCloud chart genres, as (id, title) pairs.
 */
object Genres {
    /**
     * The id is a lower-case token with no spaces or punctuation; the title is the readable name,
     * with spaces and ampersands.
     */
    enum class ID(val id: String, val title: String) {
        ALL_MUSIC_GENRES("all-music", "All music genres"),
        ALTERNATIVE_ROCK("alternativerock", "Alternative Rock"),
        AMBIENT("ambient", "Ambient"),
        CLASSICAL("classical", "Classical"),
        COUNTRY("country", "Country"),
        DANCE_EDM("danceedm", "Dance & EDM"),
        DEEP_HOUSE("deephouse", "Deep House"),
        DRUM_BASS("drumbass", "Drum & Bass"),
        ELECTRONIC("electronic", "Electronic"),
        HIPHOP_RAP("hiphoprap", "Hip-hop & Rap"),
        HOUSE("house", "House"),
        INDIE("indie", "Indie"),
        JAZZ_BLUES("jazzblues", "Jazz & Blues"),
        LATIN("latin", "Latin"),
        METAL("metal", "Metal"),
        PIANO("piano", "Piano"),
        POP("pop", "Pop"),
        RB_SOUL("rbsoul", "R&B & Soul"),
        REGGAE("reggae", "Reggae"),
        ROCK("rock", "Rock"),
        SOUNDTRACK("soundtrack", "Soundtrack"),
        TECHNO("techno", "Techno"),
        WORLD("world", "World")
    }

    /**
     * values() keeps declaration order, so the list starts with ("all-music", "All music genres")
     * and is followed by the 22 single genres; a new list is built on each call.
     */
    fun getGenres() = ID.values().map { it.id to it.title }
}
