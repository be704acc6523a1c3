/*
 * Runs one video-only search for query q when called, fetching the first page or, given a token,
 * the page that token points to; the view model calls it through fromCallable on the io scheduler.
 */
package com.android.apps.views.fragments.main.home;

import com.ss.library.android.ytextractor.extractor.search.SearchExtractor;
import com.ss.library.android.ytextractor.model.SearchResults;

import java.util.concurrent.Callable;

/* package */ final class SearchCallable implements Callable<SearchResults> {

    private final String q;
    private final String token;

    SearchCallable(String q, String token) {
        this.q = q;
        this.token = token;
    }

    @Override
    public final SearchResults call() {
        SearchExtractor extractor = new SearchExtractor();
        extractor.setQuery(q);
        extractor.setSearchType(SearchExtractor.SearchType.VIDEO);
        // An empty token leaves the next-page token unset, so the extractor returns the first
        // page; the view model skips this call when the token is empty.
        if (token.length() > 0) {
            extractor.setNextToken(token);
        }

        return extractor.execute();
    }
}
