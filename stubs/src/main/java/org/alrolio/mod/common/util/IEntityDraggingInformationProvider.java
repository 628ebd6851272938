// Stand-in for the ship engine's IEntityDraggingInformationProvider, which every entity implements.
package org.alrolio.mod.common.util;

public interface IEntityDraggingInformationProvider {
    EntityDraggingInformation getDraggingInformation();
}
