package com.pritador.project.ks;

/**
 * The live chat that the dashboard opens: the chat screen ActivityLiveChat under the dashboard's name.
 */
public class ActivityWebViewLiveChat extends ActivityLiveChat {
}
