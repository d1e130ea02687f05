/*
 * Exposes the green channel workflow to other services as a REST client implementation, handling
 * two paths by passing the arguments straight to IGreenChannelService and returning its R result
 * unchanged.
 */
package com.drarara.newstudent.feign;

import com.drarara.newstudent.fegin.IGreenChannelClient;
import com.drarara.newstudent.service.IGreenChannelService;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore()
@RestController
public class GreenChannelClient implements IGreenChannelClient {

    @Autowired
    private IGreenChannelService greenChannelService;

    @Override
    @PostMapping("/client/flow-green-channel")
    public R flowGreenChannel(Map<String,String> applyMap) {
        return greenChannelService.flowGreenChannel(applyMap);
    }

    @Override
    @GetMapping("/client/flow-green-channel-detail")
    public R<Map<String,String>> flowGreenChannelDetail(Long applyTableId,Long userId){
        // The detail lookup delegates to the service method named greenChannelService, passing the
        // apply table id and user id in that order.
        return greenChannelService.greenChannelService(applyTableId,userId);
    }

    public GreenChannelClient(IGreenChannelService greenChannelService) {
        this.greenChannelService = greenChannelService;
    }
}
