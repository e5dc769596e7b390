// Part of the replacement server (see SyyServer): the times that it writes into its records.
package net.galbemex.syy.server;

import java.text.SimpleDateFormat;
import java.util.Date;

class Clock {
    /** "yyyy-MM-dd HH:mm:ss", as the app shows add_time and create_date. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
