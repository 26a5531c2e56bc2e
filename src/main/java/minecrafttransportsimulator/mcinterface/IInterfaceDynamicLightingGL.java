package minecrafttransportsimulator.mcinterface;

/**
 * OpenGL services that the core's dynamic lighting runs on.
 */
public interface IInterfaceDynamicLightingGL {
}
