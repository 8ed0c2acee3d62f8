/*
 * Resolves the parameters field of a FilterInfo for GraphQL: fixed parameter names come from the
 * filter type, while selection filters get their choices as distinct values queried from the
 * device-list column repository.
 */
package de.telranix.graphql.backend.filterinfo;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.devicelist.DeviceListColumnRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterInfoResolver implements GraphQLResolver<FilterInfo>
{
	private final DeviceListColumnRepository deviceListColumnRepository;

	public FilterInfoResolver(DeviceListColumnRepository deviceListColumnRepository)
	{
		super();
		this.deviceListColumnRepository = deviceListColumnRepository;
	}


	/**
	 * BOOL yields the strings true and false, and RANGE and IP_RANGE list upperBound before
	 * lowerBound. A selection set is copied into a new mutable list whose order follows the set's
	 * iteration.
	 */
	public List<String> getParameters(FilterInfo filterInfo)
	{
		switch (filterInfo.getFilterType())
		{
			case BOOL:
				return Arrays.asList(String.valueOf(true), String.valueOf(false));
			case TEXT:
				return Arrays.asList("value");
			case RANGE:
			case IP_RANGE:
				return Arrays.asList("upperBound", "lowerBound");
			case MULTI_SELECTION:
			case SELECTION:
				return new ArrayList<>(getParametersForSelection(filterInfo.getId()));
			default:
				return new ArrayList<>();

		}
	}


	/**
	 * Maps the id back to its constant; constants without a repository query here fall through to
	 * an empty set.
	 */
	private Set<String> getParametersForSelection(String id)
	{
		FilterInfo filterInfo = FilterInfo.getById(id);

		switch (filterInfo)
		{
			case FIL_TYPE:
				return deviceListColumnRepository.getDistinctTypes();
			case FIL_ENTITY_OR_SERVICE:
				return deviceListColumnRepository.getDistinctOwners();
			case FIL_PROJECT_NAME:
				return deviceListColumnRepository.getDistinctProjectNames();
			case FIL_CONNECTION_TYPE:
				return deviceListColumnRepository.getDistinctConnectionTypes();
			default:
		}

		return new HashSet<>();
	}

}
