// Stand-in for Umeng U-Share's board entry (not served; see ShareAction): passed to the board listener
// with the picked platform; the app uses it only as a type.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
