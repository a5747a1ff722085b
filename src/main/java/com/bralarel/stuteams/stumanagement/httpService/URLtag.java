package com.bralarel.stuteams.stumanagement.httpService;

/**
 * The school server's base URL. It ends with "/": Retrofit needs that, and the pages are
 * appended to it. MyApplication replaces it with the StudentAppTestIP setting.
 */
public class URLtag {
    public static String IP = "https://www.school-pay.example/";
}
