/*
 * Lookup calls for address levels, each taking the id of its parent level: all regions, then
 * quarters by region, then buildings and units.
 */
package com.valvinor.api.hessian;

import com.valvinor.api.hessian.domain.BaseDataVo;

import java.util.List;

public interface IBaseDataApi {

	public List<BaseDataVo> queryByAllRegion();

	public List<BaseDataVo> queryQuartersByRegionId(int regionId);

	public List<BaseDataVo> queryBuildingByDistrictId(Integer id);

	public List<BaseDataVo> queryUnitByBuildingId(Integer id);

	public String[] queryStreetCommuntifyNameByDistrictId(Integer id);
}
