// Stand-in for AMap's InputtipsQuery (search SDK): the typed keyword of an input-tips query.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
