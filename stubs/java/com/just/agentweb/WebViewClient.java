// Stand-in for AgentWeb's WebViewClient: the framework WebViewClient under AgentWeb's name.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
