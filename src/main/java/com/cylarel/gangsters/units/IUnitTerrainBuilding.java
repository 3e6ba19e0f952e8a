/*
 * Marker interface with no methods that tags a unit as a terrain building.
 */
package com.cylarel.gangsters.units;

public interface IUnitTerrainBuilding{
}
