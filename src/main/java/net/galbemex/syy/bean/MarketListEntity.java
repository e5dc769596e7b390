/*
 * Adds no fields, so only the inherited code and message are read.
 */
package net.galbemex.syy.bean;

public class MarketListEntity extends HttpBaseBean {
}
