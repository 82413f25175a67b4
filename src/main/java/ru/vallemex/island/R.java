package ru.vallemex.island;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int rate_this = 2130968592;
        public static final int rate_this_group_caption = 2130968591;
        public static final int scene_group_caption = 2130968588;
        public static final int service_description = 2130968578;
        public static final int service_name = 2130968577;
        public static final int settings_description = 2130968580;
        public static final int settings_title = 2130968579;
        public static final int sunrise_time_option_summary = 2130968587;
        public static final int sunrise_time_option_title = 2130968586;
        public static final int sunset_time_option_summary = 2130968585;
        public static final int sunset_time_option_title = 2130968584;
        public static final int time_of_day_group_title = 2130968581;
        public static final int time_of_day_option_summary = 2130968583;
        public static final int time_of_day_option_title = 2130968582;
        public static final int water_animation_summary = 2130968590;
        public static final int water_animation_title = 2130968589;
    }

    public static final class xml {
        public static final int wallpaper = 2130903040;
        public static final int walpaper_prefs = 2130903041;
    }

    public static final class array {
        public static final int time_of_day_titles = 2131034112;
        public static final int time_of_day_values = 2131034113;
        public static final int sunset_time_titles = 2131034114;
        public static final int sunset_time_values = 2131034115;
        public static final int sunrise_time_titles = 2131034116;
        public static final int sunrise_time_values = 2131034117;
    }
}
