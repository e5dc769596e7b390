package net.galbemex.syy.bean;

/**
 * Reply of the phone and WeChat bind calls; callers take any code other than -1 as success.
 */
public class BaseVO extends HttpBaseBean {
}
