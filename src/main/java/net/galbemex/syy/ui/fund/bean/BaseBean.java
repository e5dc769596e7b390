/*
 * An empty Serializable base that lets the fund beans be passed as Serializable.
 */
package net.galbemex.syy.ui.fund.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
