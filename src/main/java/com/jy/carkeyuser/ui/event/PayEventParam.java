/*
 * Event parameter for PayEvent, binding EventParam's type argument to String.
 */
package com.jy.carkeyuser.ui.event;

public class PayEventParam extends EventParam<String>{
}
