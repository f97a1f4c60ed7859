// Stand-in for Minecraft's equipment slots: the one the mod reads.
package net.minecraft.world.entity;

public enum EquipmentSlot { HEAD }
