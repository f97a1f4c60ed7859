// Stand-in for Forge's listener priorities: listeners run in this order.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGHEST and HIGH before NORMAL, LOW after it.
 */
public enum EventPriority { NORMAL, LOWEST }
