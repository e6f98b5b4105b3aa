package com.prilaren.whatsappbeautycam.entity.helpcenter;

/**
 * The text under a help group. Bold runs are marked %{b}...%{/b}.
 */
public class HelpCenterChildConfig {
    public String title;
    public String content;
}
