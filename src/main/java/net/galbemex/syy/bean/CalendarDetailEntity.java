package net.galbemex.syy.bean;

/**
 * Legacy reply that only a service interface names; status and detail come from BaseEntity.
 */
public class CalendarDetailEntity extends BaseEntity {
}
